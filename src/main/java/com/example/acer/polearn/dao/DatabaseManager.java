/*
 * Wraps a BaseDao and forwards each call to it, giving callers a single entry point for poems,
 * notebooks, lexicons, directories and remarks. Arguments pass through unchanged, except that the
 * two delete-from-collection methods swap their order. The backend is either injected or, with the
 * one-argument constructor, a new SqlLiteImpl built from the context. It holds no state beyond the
 * dao and the context, so any required call order comes from the dao.
 */
package com.example.acer.polearn.dao;

import android.content.Context;
import android.support.v4.util.Pair;

import com.example.acer.polearn.entry.Lexicon;
import com.example.acer.polearn.entry.Notebook;
import com.example.acer.polearn.entry.Poetry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DatabaseManager {
    private BaseDao dao;
    private Context mcontext;
    /**
     * Lets a caller supply any BaseDao implementation instead of the default SQLite one.
     */
    public DatabaseManager(BaseDao dao,Context context){
        this.dao=dao;
        this.mcontext=context;
    }

    public DatabaseManager(Context context){
        this.dao=new SqlLiteImpl(context);
        this.mcontext=context;
    }

    public int addNote(Notebook notebook){
        return dao.addNote(notebook);
    }

    public int addLexicon(Lexicon lexicon){
        return dao.addLexicon(lexicon);
    }

    public void addPoetryToNote(int pid,int nid){
        dao.addPoetryToNote(pid,nid);
    }

    /**
     * The int returned by the dao is dropped, so callers get no result from this call.
     */
    public void addPoetryToLex(Poetry po,int lexId){
        dao.addPoetToLex(po,lexId);
    }

    public int addDir(String name,String parentName){
        return dao.addDir(name,parentName);
    }

    public int addDir(String name){
        return dao.addDir(name);
    }

    public void delLexicon(int id){
        dao.delLexicon(id);
    }

    public void delNote(int id){dao.delNotebook(id);}

    public void delPoetryFromNote(int idp,int idn){
        // The arguments are swapped on the way through because delP2N expects the notebook id
        // first; for example, delPoetryFromNote(5, 2) calls delP2N(2, 5).
        dao.delP2N(idn,idp);
    }

    public void delPoetryFromLex(int idp,int idw){
        // The same swap applies to word groups: delPoetryFromLex(5, 3) becomes delP2WG(3, 5), with
        // the word group id first.
        dao.delP2WG(idw,idp);
    }

    //清除全部数据
    public void clearAllData(){
        dao.clearAllData();
    }

    public void setNoteAttr(int nid,String attr,Object[] param){
        dao.setNoteAttr(nid,attr,param);
    }

    public void setWgAttr(int lexId,String attr,Object[] param){
        dao.setWgAttr(lexId,attr,param);
    }

    public int getLexiconSize(int id){
        return dao.getLexiconSize(id);
    }

    public int getLexiconSize(Set<Integer> ids){
        return dao.getLexiconSize(ids);
    }

    public ArrayList<Poetry> getLexiconContent(int id){
        return dao.getLexiconContent(id);
    }

    public int getNoteSize(int nid){
        return dao.getNoteSize(nid);
    }

    public ArrayList<Poetry> getNoteContent(int nid){
        return dao.getNoteContent(nid);
    }

    public List<Notebook> getAllNote(){
        return dao.getAllNote();
    }

    public List<Lexicon> getLexiconList(int id){
        return dao.getLexiconList(id);
    }

    public List<Poetry> getAllPoetry(){
        return dao.getAllPoetry();
    }

    public Poetry getPoetry(int pid){
        return dao.getPoetry(pid);
    }

    public Lexicon getLexicon(int lid){
        return dao.getLexicon(lid);
    }

    public Notebook getNotebook(int nid){
        return dao.getNote(nid);
    }

    public Map<String,ArrayList<Lexicon>> getDirMap(){
        return dao.getDirMap();
    }

    public ArrayList<Pair<Integer,String>> getParentDirList(){
        return dao.getParentDirList();
    }

    public String getRemarkAnaly(int pId){
        return dao.getRemarkAnaly(pId);
    }

    public void delSinglePoetry(){
        dao.delSinglePoetry();
    }

}
