/*
 * Defines the SQLite schema as SQL strings and creates all seven tables in onCreate, which
 * SQLiteOpenHelper calls only when the database file is first created. Poems link to notebooks
 * through p2n and to word groups through p2wg. Each dir row points to a word group via lexId, and
 * each remark row points to a poem via pid. None of these links are declared as foreign keys.
 */
package com.example.acer.polearn.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//数据库创建器
public class MySQLiteHelper extends SQLiteOpenHelper{

    private  String poetrySQL="create table poetry(\n" +
            "id integer primary key autoincrement,\n"+
            "title text,\n"+
            "author text,\n"+
            "dynasty text,\n"+
            "content text,\n"+
            "gp text\n"+
            ");";

    /**
     * The title column has no declared type but is unique, so inserting a second notebook with the
     * same title fails with a constraint error.
     */
    private String notebookSQL="create table notebook(\n" +
            "id integer primary key autoincrement,\n"+
            "title unique\n)"+
            ";";

    //一个笔记本多首诗，一首诗可在多本笔记本中
    private String p2nSQL="create table p2n(\n" +
            "id integer primary key autoincrement,\n"+
            "pId integer,\n"+
            "nId integer\n"+
            ");";

    private String wordGroupSQL="create table wordGroup(\n" +
            "id integer primary key autoincrement,\n"+
            "title text,\n "+
            "isSys integer default 0);";
                         //isSys：是否是系统词库

    private String p2wgSQL="create table p2wg(\n" +
            "id Integer primary key autoincrement,\n"+
            "pId integer,\n"+
            "wgId integer,\n"+
            "canDel integer default 1\n"+
            ");";//canDel：p2wg关系是否可以删除
    /**
     * Because name is unique, a duplicate directory name is rejected, and parentId and lexId hold
     * -1 whenever a row is inserted without them.
     */
    private String dirSQL="create table dir(\n" +
            "id integer primary key autoincrement,\n"+
            "name text unique,\n"+
            "parentId integer default -1,\n"+
            "lexId integer default -1\n"+
            ");";
    //dir表中lexId作为dir和wordgroup的联系

    //remark表：翻译和解析，对应原古诗
    private String remarkSQL="CREATE TABLE remark(\n" +
            "id integer primary key autoincrement,\n"+
            "pid integer,\n"+
            "translate text,\n"+
            "analy text\n"+
            ");";


    @Override
    public void onCreate(SQLiteDatabase db){
        db.execSQL(poetrySQL);
        db.execSQL(notebookSQL);
        db.execSQL(p2nSQL);
        db.execSQL(wordGroupSQL);
        db.execSQL(p2wgSQL);
        db.execSQL(dirSQL);
        db.execSQL(remarkSQL);
    }


    public MySQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version ){
        super(context,name,factory,version);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){

    }

}
