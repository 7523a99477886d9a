/*
 * Wraps a DatabaseManager to create, link, rename, delete and read notebooks, lexicons and poems.
 * Each Service builds its own manager from the given Context, and every method delegates to it.
 * Single-id calls pass straight through. Set variants loop over the single-id call or merge its
 * results. List and count getters replace null lists with empty ones and negative counts with
 * zero, so callers need no such checks.
 */
package com.example.acer.polearn.service;

import android.content.Context;
import android.support.v4.util.Pair;

import com.example.acer.polearn.dao.DatabaseManager;
import com.example.acer.polearn.entry.Lexicon;
import com.example.acer.polearn.entry.Notebook;
import com.example.acer.polearn.entry.Poetry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Service {

    /**
     * Created once in the constructor and used by every method; this class adds only guards, loops
     * and merging on top of it.
     */
    private DatabaseManager databaseManager;

    public Service(Context context){

        databaseManager=new DatabaseManager(context);
    }

    //添加笔记
    public int addNote(final Notebook notebook){
        // For a null notebook, -1 is returned without touching the database; otherwise the id
        // comes from DatabaseManager unchanged.
        int id=-1;
        if(notebook != null){
            id=databaseManager.addNote(notebook);
        }
        return id;
    }

    //添加词汇

    public int addLexicon(Lexicon lexicon){
        // Same rule as addNote: a null lexicon gives -1 and no database call.
        int id=-1;
        if(lexicon != null){
            id=databaseManager.addLexicon(lexicon);
        }

        return id;
    }
    //为笔记添加诗词

    public void addPoetryToNote(final int pid,final  int noteId){

        databaseManager.addPoetryToNote(pid,noteId);
    }


    public void addPoetryToNote(final Set<Integer> pidSet,final  int noteId){
        // One single-id insert per element, in the set's iteration order.
        for(int pid : pidSet){
            databaseManager.addPoetryToNote(pid,noteId);
        }
    }


    //为词汇添加诗词
    public void addPoetryToLex(final Poetry poetry,final int lexId){
        databaseManager.addPoetryToLex(poetry,lexId);

    }


    public void addPoetryToLex(final Set<Poetry> poetries, final int lexId){
        // The inserts run on a new background thread and this method returns at once, so callers
        // cannot rely on the links existing when it returns; the set is iterated on that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for(Poetry poetry : poetries){
                    databaseManager.addPoetryToLex(poetry,lexId);
                }
            }
        }).start();
    }

    /**
     * Makes the same call as delSinglePoetry.
     */
    public void delSingle(){

        databaseManager.delSinglePoetry();
    }

    //删除单个词典
    public void delLexicon(final int lexId){
        databaseManager.delLexicon(lexId);
    }

    //删除词典集合
    public void delLexicon(final Set<Integer> lexIdSet){
        for(int lexId : lexIdSet){
            databaseManager.delLexicon(lexId);
        }
    }
    //按Id删除笔记
    public void delNote(final int noteId){
        databaseManager.delNote(noteId);
    }

    //按Id集合删除笔记

    public void delNote(final Set<Integer> noteIdSet){
        for(int noteId : noteIdSet){
            databaseManager.delNote(noteId);
        }
    }

    //删除笔记中的诗词
    public void delPoetryFromNote(final int pId,final int noteId){

        databaseManager.delPoetryFromNote(pId,noteId);
    }

    public void delPoetryFromNote(final Set<Integer> pIdSet, final int noteId){
        for(int pid : pIdSet){
            databaseManager.delPoetryFromNote(pid,noteId);
        }
    }

    //删除词汇中的诗词

    public void delPoetryFromLex(final int pId,final int lexId){
        databaseManager.delPoetryFromLex(pId,lexId);

    }

    public void delPoetryFromLex(final Set<Integer> pIdSet, final int lexId){
        for(int pId : pIdSet){
            databaseManager.delPoetryFromLex(pId,lexId);
        }
    }

    //词汇重命名
    public void renameLexicon(int lexId,String name){
        // Renaming goes through the generic attribute setter, with the command string "rename" and
        // the new name as the only argument.
        databaseManager.setWgAttr(lexId, "rename", new Object[]{name});
    }

    public void renameNote(int noteId,String name){
        // Same pattern as renameLexicon, but through the notebook attribute setter.
        databaseManager.setNoteAttr(noteId, "rename", new Object[]{name});
    }

    //获取系统词汇列表
    public List<Lexicon> getSysLexicon(){
        List<Lexicon> list = null;
        // Flag 1 is passed here and 0 in getUserLexicon; a null result becomes an empty list.
        list = databaseManager.getLexiconList(1);
        if(list == null){
            list = new ArrayList<>();
        }
        return list;

    }

    //获取用户词汇列表
    public List<Lexicon> getUserLexicon(){
        List<Lexicon> list = null;
        list = databaseManager.getLexiconList(0);
        if(list == null){
            list = new ArrayList<>();
        }
        return list;
    }

    //获取单个词汇大小
    public int getLexiconSize(final int lexId){
        int count = 0;
        count = databaseManager.getLexiconSize(lexId);
        // Negative counts from the database layer are clamped, so -1 becomes 0 while 0 and
        // positive counts pass unchanged.
        if(count < 0){
            count = 0;
        }
        return count;
    }

    //获取多个词汇大小
    public int getLexiconSize(final Set<Integer> lexIdSet){
        int count = 0;
        count = databaseManager.getLexiconSize(lexIdSet);
        if(count < 0){
            count = 0;
        }
        return count;
    }

    //获取笔记大小
    public int getNoteSize(final int noteId){
        int count = 0;
        count = databaseManager.getNoteSize(noteId);
        if(count < 0){
            count = 0;
        }
        return count;
    }

    //按Id获取单个词汇内容
    public List<Poetry> getLexiconContent(final int lexId){
        List<Poetry> list = null;
        list = databaseManager.getLexiconContent(lexId);
        if(list == null){
            list = new ArrayList<>();
        }
        return list;
    }

    //按Id获取多个词汇内容
    public List<Poetry> getLexiconContent(final Set<Integer> lexIdSet){
        // Each lexicon's poems are pooled in a HashSet, so a poem found in two lexicons appears
        // once when Poetry's equals/hashCode treat the copies as equal. The returned order follows
        // the hash set, not the order of the ids.
        Set<Poetry> set = new HashSet<>();
        List<Poetry> list;
        for(int lexId : lexIdSet){
            list = databaseManager.getLexiconContent(lexId);
            set.addAll(list);
        }
        list = new ArrayList<>(set);
        return list;
    }

    //按id获取笔记内容
    public List<Poetry> getNoteContent(final int noteId){
        List<Poetry> list = null;
        list = databaseManager.getNoteContent(noteId);
        if(list == null){
            list = new ArrayList<>();
        }
        return list;
    }

    //按Id获取多个笔记内容
    public List<Poetry> getNoteContent(final Set<Integer> noteIdSet){
        // Merges in the same way as getLexiconContent(Set): poems are deduplicated through a
        // HashSet and the order is not kept.
        Set<Poetry> set = new HashSet<>();
        List<Poetry> list;
        for(int noteId : noteIdSet){
            list = databaseManager.getNoteContent(noteId);
            set.addAll(list);
        }
        list = new ArrayList<>(set);
        return list;
    }

    //获取所有笔记
    public List<Notebook> getAllNotes(){
        List<Notebook> list = null;
        list = databaseManager.getAllNote();
        if(list == null){
            list = new ArrayList<>();
        }
        return list;
    }

    //获取所有诗词
    public List<Poetry> getAllPoetries(){
        List<Poetry> list = null;
        list = databaseManager.getAllPoetry();
        if(list == null){
            list = new ArrayList<>();
        }
        return list;
    }

    public Poetry getPoetry( int pid){
        // Returned exactly as DatabaseManager gives it, without the empty fallback that the list
        // getters apply.
        return databaseManager.getPoetry(pid);
    }


    public List<Poetry>  getPoetry(final Set<Integer> pidSet) {

        List<Poetry> list=new ArrayList<>();

        // One entry per id in the set's iteration order, each added exactly as getPoetry returns
        // it.
        for(int pid : pidSet){
            list.add(databaseManager.getPoetry(pid));
        }

        return list;
    }

    public Lexicon getLexicon(final int lexid){
        return databaseManager.getLexicon(lexid);
    }

    public List<Lexicon> getLexicon(final Set<Integer> lexidSet){

        List<Lexicon> list=new ArrayList<>();

        // Builds one entry per id in the same way as getPoetry(Set).
        for(int lexid : lexidSet){
            list.add(databaseManager.getLexicon(lexid));
        }

        return list;

    }


    public Notebook getNotebook(final int nid){

        return databaseManager.getNotebook(nid);
    }


    public List<Notebook> getNotebook(final Set<Integer> noteidSet){
        List<Notebook> list=new ArrayList<>();

        // Builds one entry per id in the same way as getPoetry(Set).
        for(int noteid : noteidSet){
            list.add(databaseManager.getNotebook(noteid));
        }

        return list;

    }

    public String getRemarkAnaly(int pid){

        return databaseManager.getRemarkAnaly(pid);
    }


    public Map<String, ArrayList<Lexicon>> getDirMap(){
        // Passed through unchanged; no null replacement is applied here.
        return databaseManager.getDirMap();
    }

    public ArrayList<Pair<Integer,String>> getParentDirList(){
        return databaseManager.getParentDirList();
    }

    //删除孤立诗词

    public void  delSinglePoetry(){
        databaseManager.delSinglePoetry();
    }



}
