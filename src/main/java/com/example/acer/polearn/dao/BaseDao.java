/*
 * Declares, as an abstract class with no state, the storage operations for poems, notebooks,
 * lexicons, directories and poem remarks. DatabaseManager forwards its calls to one instance of
 * it, so any storage backend must implement every method listed here.
 */
package com.example.acer.polearn.dao;

import android.support.v4.util.Pair;

import com.example.acer.polearn.entry.Lexicon;
import com.example.acer.polearn.entry.Notebook;
import com.example.acer.polearn.entry.Poetry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BaseDao{
    public abstract void clearAllData();

    /**
     * The attribute name and its parameter array are passed through unchanged, and the
     * implementation decides how they map to stored data.
     */
    public abstract void setNoteAttr(int nid,String attr,Object[] param);

    public abstract void setWgAttr(int lexId,String attr,Object[] param);

    public abstract int getLexiconSize(int id);

    public abstract int getLexiconSize(Set<Integer> ids);

    public abstract ArrayList<Poetry> getLexiconContent(int id);

    public abstract List<Lexicon> getLexiconList(int id);

    public abstract int getNoteSize(int nid);

    public abstract ArrayList<Poetry> getNoteContent(int nid);

    public abstract int addNote(Notebook note);

    public abstract int addLexicon(Lexicon lexicon);

    public abstract List<Notebook> getAllNote();

    public abstract List<Poetry> getAllPoetry();

    public abstract int addPo(Poetry poetry);

    public abstract Poetry getPoetry(int id);

    public abstract Lexicon getLexicon(int id);

    public abstract Notebook getNote(int id);

    public abstract void addPoetryToNote(int pid,int nid);

    public abstract int addPoetToLex(Poetry poetry,int lexId);

    public abstract int addDir(String name,String parentName);

    public abstract int addDir(String name);

    public abstract Map<String,ArrayList<Lexicon>> getDirMap();

    public abstract ArrayList<Pair<Integer,String>> getParentDirList();

    public abstract void delLexicon(int id);

    public abstract void delNotebook(int id);

    /**
     * Takes the notebook id first and the poem id second, the reverse of
     * DatabaseManager.delPoetryFromNote.
     */
    public abstract void delP2N(int noteId,int pId);

    /**
     * The word group id comes first here and the poem id second.
     */
    public abstract void delP2WG(int idWG,int idP);

    public abstract String getRemarkAnaly(int pId);

    public abstract void addRemark(int pId,String analy);//给数据库加上古诗解析

    public abstract void delSinglePoetry();
}
