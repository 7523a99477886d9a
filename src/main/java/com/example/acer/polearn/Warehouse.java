/*
 * Holds the app's in-memory data: a poem list built from string-array resources, ten preset
 * notebooks, a tree of school-stage lexicons and a small list of user lexicons. The private
 * constructor fills the notebooks, the lexicon tree and the user lexicons through initList, and
 * getInstance hands out that one object. The poem and notebook lists are static, so the static
 * getters and the instance methods all read and change the same lists. Several lookups return the
 * shared poem list itself, so a caller that edits the list it receives edits the store. Until
 * getPoetryList(Context, int) has run, the id-based lookups and deletions see an empty poem list.
 */
package com.example.acer.polearn;

import android.content.Context;
import android.content.res.Resources;

import com.example.acer.polearn.entry.Lexicon;
import com.example.acer.polearn.entry.Notebook;
import com.example.acer.polearn.entry.Poetry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Warehouse {
    /**
     * Static and shared by every caller. getPoetryList(Context, int) fills it from resources
     * whenever it is empty at that call, so deleting every poem makes the next such call load them
     * all again.
     */
    private static ArrayList<Poetry> poetryList=new ArrayList<>();
    /**
     * Although static, this list is filled by the instance constructor, so it holds the preset
     * notebooks only after getInstance has been called.
     */
    private static ArrayList<Notebook> noteList=new ArrayList<>();

    private  static volatile Warehouse instance=null;

    private ArrayList<Lexicon> mylexList = new ArrayList<>();//自建构

    /**
     * Maps each stage name from groupStringArray to its term lexicons; dirList keeps the stages in
     * order, because this HashMap does not.
     */
    private Map<String, ArrayList<Lexicon>> listData = new HashMap<String, ArrayList<Lexicon>>();

    private String[] groupStringArray =new String[]{"小学","初中","高中"};

    /**
     * Row i lists the terms of stage groupStringArray[i], so the two arrays must stay
     * index-aligned for initList to pair them.
     */
    private String[][] childStringArray=new String[][]{
            {"一年级上册",
                    "一年级下册",
                    "二年级上册",
                    "二年级下册",
                    "三年级上册",
                    "三年级下册",
                    "四年级上册",
                    "四年级下册",
                    "五年级上册",
                    "五年级下册",
                    "六年级上册",
                    "六年级下册"
            },
            {
                    "初一上册",
                    "初一下册",
                    "初二上册",
                    "初二下册",
                    "初三上册",
                    "初三下册"
            },
            {"高一上册",
                    "高一下册",
                    "高二上册",
                    "高二下册",
                    "高三上册",
                    "高三下册"
            }
    };

    private ArrayList<String> dirList=new ArrayList<>();

    private Warehouse() {
        System.out.println("get1>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        initList();
    }

    private void initList() {

        //生词本
            Notebook note0 = new Notebook();
            note0.setTitle("系统生词本");
            note0.setSum(50);
            noteList.add(note0);
            // Setting the id after add still takes effect, because the list holds this same
            // object; the presets get ids 1 to 10 in insertion order.
            note0.setId(1);

            Notebook note1 = new Notebook();
            note1.setTitle("abc");
            note1.setSum(2);
            noteList.add(note1);
            note1.setId(2);

            Notebook note2 = new Notebook();
            note2.setTitle("初中");
            note2.setSum(10);
            noteList.add(note2);
            note2.setId(3);

            Notebook note3 = new Notebook();
            note3.setTitle("小学");
            note3.setSum(7);
            noteList.add(note3);
            note3.setId(4);

            Notebook note4 = new Notebook();
            note4.setTitle("大学");
            note4.setSum(100);
            noteList.add(note4);
            note4.setId(5);

            Notebook note5 = new Notebook();
            note5.setTitle("陶渊明");
            note5.setSum(2);
            noteList.add(note5);
            note5.setId(6);

            Notebook note6 = new Notebook();
            note6.setTitle("孟浩然");
            note6.setSum(20);
            noteList.add(note6);
            note6.setId(7);


            Notebook note7 = new Notebook();
            note7.setTitle("李白");
            note7.setSum(1000);
            noteList.add(note7);
            note7.setId(8);


            Notebook note8 = new Notebook();
            note8.setTitle("宋词");
            note8.setSum(0);
            noteList.add(note8);
            note8.setId(9);

            Notebook note9 = new Notebook();
            note9.setTitle("唐诗");
            note9.setSum(0);
            noteList.add(note9);
            note9.setId(10);




            //词库


        for(int i=0;i<groupStringArray.length;i++){
            ArrayList<Lexicon> childList=new ArrayList<Lexicon>();
            dirList.add(groupStringArray[i]);
            for(int j=0;j<childStringArray[i].length;j++) {
                // Ids come from stage index and term index as i*10+j; for example 高二上册 is stage 2,
                // term 2, giving 22.
                Lexicon lex = new Lexicon(i*10+j, childStringArray[i][j]);
                // Every built-in lexicon starts with a sum of -1.
                lex.setSum(-1);
                childList.add(lex);
            }
            listData.put(groupStringArray[i],childList);
        }

        // Two preset user lexicons, with ids 111 and 222.
        mylexList.add(new Lexicon(111,"one"));
        mylexList.add(new Lexicon(222,"two"));

    }

    public static Warehouse getInstance(){
        // The first call runs the constructor and later calls return that same object, so initList
        // appends to the static notebook list only once.
        if(instance==null){
            instance=new Warehouse();
        }
        return instance;
    }

    public  ArrayList<String> getDirList(){
        return dirList;
    }

    public  ArrayList<Lexicon> getMylexList() {
        return mylexList;
    }

    public  Map<String, ArrayList<Lexicon>> getListData() {
        return listData;
    }

    /**
     * Builds one Poetry per index from five parallel resource arrays, using the index as the poem
     * id; id is not read.
     */
    public static  ArrayList<Poetry> getPoetryList(Context context,int id) {
        int i,len;
        if(poetryList.size()<=0) {
            Resources res = context.getResources();
            String[] authorArr = res.getStringArray(R.array.author);
            String[] dynastyArr = res.getStringArray(R.array.dynasty);
            String[] groupArr = res.getStringArray(R.array.group);
            String[] textArr = res.getStringArray(R.array.text);
            String[] titleArr = res.getStringArray(R.array.title);
            // The count comes from the author array, so the other four arrays need at least as
            // many entries or indexing them throws ArrayIndexOutOfBoundsException.
            len = authorArr.length;
            for (i = 0; i < len; i++) {
                Poetry poetry = new Poetry();
                poetry.setId(i);
                poetry.setAuthor(authorArr[i]);
                poetry.setText(textArr[i]);
                poetry.setTitle(titleArr[i]);
                poetry.setDynasty(dynastyArr[i]);
                poetry.setGroup(groupArr[i]);
                poetryList.add(poetry);
            }
        }
                return poetryList;
    }

    public void delOnePoetryIn(int noteId,int poetryId){
                        // Wraps the single id in a set and reuses the bulk deletion.
                        Set<Integer> poets=new HashSet<>();
                        poets.add(poetryId);
        delPoetryIn(poets,noteId);
    }

    public static void setPoetryList(ArrayList<Poetry> poetryList) {
        // Replaces the shared list; if the new list is non-empty, getPoetryList(Context, int)
        // returns it without reloading resources.
        Warehouse.poetryList = poetryList;
    }

    public static ArrayList<Notebook> getNoteList() {
        return noteList;
    }

    public static void setNoteList(ArrayList<Notebook> noteList) {
        Warehouse.noteList = noteList;
    }

    /**
     * Removes poems whose id is in idSet from the shared list. noteId is not read.
     */
    public  void delPoetryIn(Set<Integer> idSet,int noteId){//删除
        for(Integer id:idSet){
            for(int i=0;i<poetryList.size();i++){
                if(poetryList.get(i).getId()==id){
                    // Stepping i back after remove makes the loop recheck the slot the next
                    // element shifted into, so consecutive matches are all removed.
                    poetryList.remove(i--);
                }
            }
        }
    }

    /**
     * Removes every notebook whose id is in the set; ids with no match are ignored.
     */
    public void  delNotebook(Set<Integer> noteIdSet){//删除自建词本
        for(Integer id:noteIdSet){
            for(int i=0;i<noteList.size();i++){
                if(noteList.get(i).getId()==id){
                    noteList.remove(i--);
                }
            }
        }
    }
    /**
     * Only the first notebook whose title equals ex is renamed; if none matches, nothing changes.
     */
    public void renameNote(String ex,String newTitle){
        System.out.println("我是谁，我在哪，我在干什么，我的新名字》》"+newTitle+" 我的旧名字》》"+ex);
        for(int i=0;i<noteList.size();i++) {
            if (noteList.get(i).getTitle().equals( ex)) {
                    noteList.get(i).setTitle(newTitle);
            break;
        }
        }
    }
    public void printNoteList(){
        // Concatenates each notebook's toString inside brackets and prints one line.
        String s="[ ";
                for(int i=0;i<noteList.size();i++){
                        s+=noteList.get(i).toString();
                     }
        s+="]";
                System.out.println(s);
    }
    public void printPoetryList(){
        String s="{ ";
                for(int i=0;i<poetryList.size();i++){
                        s+=poetryList.get(i).toString();
                     }
        s+="}";
        System.out.println(s);
    }

    /**
     * Same first-match rule as renameNote, applied to the user lexicons by name.
     */
    public void reNameMyLex(String ex,String newName){
        for(int i=0;i<mylexList.size();i++){
            if(mylexList.get(i).getName().equals(ex)){
                mylexList.get(i).setName(newName);
                break;
            }
        }
    }
    /**
     * Returns the whole shared list, and lexId is not read. The same holds for getPoetryFromNote
     * and both getPoetryList(noteId) overloads.
     */
    public  ArrayList<Poetry> getLexPoetryList(int lexId){
                return poetryList;
    }
    /**
     * Removes in place like delPoetryIn; lexId is not read.
     */
    public void delPoetrysInLex(Set<Integer> idSet,int lexId){
        for(Integer id:idSet){
            for(int i=0;i<poetryList.size();i++){
                if(poetryList.get(i).getId()==id){
                    poetryList.remove(i--);
                }
            }
        }
    }
    public  ArrayList<Poetry> getPoetryFromNote(Set<Integer> noteIdSet){
        return poetryList;
    }
    /**
     * Returns a new list of the shared Poetry objects whose id is in idSet, in store order; an
     * empty set gives an empty list.
     */
    public ArrayList<Poetry> getPoetryList(Set<Integer> idSet){
        ArrayList<Poetry> poets=new ArrayList<>();
                for(Poetry p:poetryList) {
                        if (idSet.contains(p.getId())) {
                                poets.add(p);
                             }
                     }
        return poets;
    }
    public void delOnePoetryInLex(int lexId,int poetryId){
        Set<Integer> poets=new HashSet<>();
              poets.add(poetryId);
              // Delegates with a one-element set.
              delPoetrysInLex(poets,poetryId);
    }
    public void addPoetryToNote(Set<Integer> poetIdset,int nid){
        // Only prints the ids and the target; no notebook or poem is changed.
        System.out.println("后台，添加至生词本》》》》》》"+poetIdset+"->"+nid);
    }
    public  ArrayList<Poetry> getPoetryList(int[]  noteId){
        return  poetryList;
    }
    public  ArrayList<Poetry> getPoetryList(int  noteId){
        return  poetryList;
    }
    //添加自定义诗词
    public  void addMyPoetry(int lexId,ArrayList<Poetry> list){
        for(int i=0;i<list.size();i++){
            // Gives each incoming poem a random id from 0 to 99999, which overwrites the id on the
            // caller's own objects, then appends it; lexId is not read.
            list.get(i).setId((int)(Math.random()*100000));
                    poetryList.add(list.get(i));
        }
    }

    public void setMyLexList(ArrayList<Lexicon> myLexList) {
        // The instance now keeps the caller's list object as its user lexicon list.
        this.mylexList = myLexList;
    }

}
