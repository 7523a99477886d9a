/*
 * Stores and reads poems, notebooks, word groups (lexicons), directories and poem remarks in a
 * local SQLite database. The constructor opens one writable and one readable handle from the same
 * helper; statements that change data run on wdb and queries run on rdb. Poems join notebooks
 * through the link table p2n and word groups through p2wg, and the size and content methods read
 * those tables. Each insert method finds the new row by calling last_insert_rowid() on rdb right
 * after the insert on wdb, so no other insert may run between those two steps.
 */
package com.example.acer.polearn.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.util.Pair;

import com.example.acer.polearn.entry.Lexicon;
import com.example.acer.polearn.entry.Notebook;
import com.example.acer.polearn.entry.Poetry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

//Dao实现

class SqlLiteImpl extends BaseDao {

    /**
     * Helper for the database file "podb.db" at schema version 2; it supplies both handles below.
     */
    private MySQLiteHelper mySQLiteHelper;
    /**
     * wdb carries every insert, update and delete, and rdb carries every query, including the id
     * read-back after inserts.
     */
    private SQLiteDatabase wdb, rdb;
    private Context context;

    public SqlLiteImpl(Context context) {
        this.context = context;
        mySQLiteHelper = new MySQLiteHelper(context, "podb.db", null, 2);

        wdb = mySQLiteHelper.getWritableDatabase();
        rdb = mySQLiteHelper.getReadableDatabase();
        // Turns off write-ahead logging for the database, which the readable handle is opened on.
        rdb.disableWriteAheadLogging();
    }


    //向笔记添加诗
    @Override
    public void addPoetryToNote(int poetId, int noteId) {
        // Looks for the link first, so calling again with the same poem and notebook adds no
        // second p2n row.
        Cursor cursor = rdb.rawQuery("select*from p2n where pId=? and nId=?", new String[]{poetId + "", noteId + ""});
        if (!cursor.moveToFirst()) {
            String sql = "insert into p2n(pId,nId) values(?,?);";
            wdb.execSQL(sql, new Object[]{poetId, noteId});
        }
        cursor.close();
    }

    //向词库添加诗
    //返回此诗词在poetry中的id
    @Override
    public int addPoetToLex(Poetry poetry, int lexId) {
        // Makes the ASCII comma and the marks 。！？ all into the full-width comma, then splits the
        // text into lines. For example, "床前明月光，疑是地上霜。\n举头望明月，低头思故乡。" becomes two lines whose
        // clauses are separated only by "，".
        String[] arr = poetry.getText()
                .replaceAll(",", "，")
                .replaceAll("。", "，")
                .replaceAll("！", "，")
                .replaceAll("？", "，")
                .split("\n");
        // Takes the first clause of the first line and the first clause of the last line. With the
        // example above, mess is "床前明月光" and messLast is "举头望明月". For one-line text both come from
        // the same line.
        String mess = arr[0].split("，")[0].trim();
        String messLast = arr[arr.length-1].split("，")[0].trim();
        // A stored poem counts as the same poem when its content starts with the first clause, its
        // author contains the trimmed author, and its content contains the last line's first
        // clause. If several rows match, the first row returned is used.
        Cursor cursor = rdb.rawQuery("select id from poetry where content like ? and author like ? and content like ? ;",
                new String[]{mess + "%", "%" + poetry.getAuthor().trim() + "%", "%" + messLast + "%"});
        int pid = -1;
        if (cursor.moveToFirst()) {
            pid = cursor.getInt(cursor.getColumnIndex("id"));
        }
        cursor.close();
        // A match was found, so the existing poem is linked to the lexicon instead of being stored
        // again. The p2wg link is inserted without checking for an existing one; the size queries
        // count distinct pids.
        if (pid != -1) {
            String sql = "insert into p2wg(pId,wgId) values(?,?);";
            wdb.execSQL(sql, new Object[]{pid, lexId});
            // A remark is written only when one is present with non-empty analysis text; addRemark
            // updates or inserts it.
            if (poetry.getRemark() != null && !poetry.getRemark().getAnaly().equals(""))
                addRemark(pid, poetry.getRemark().getAnaly());
            System.out.println("添加" + poetry.getTitle());
        } else {
            // No match, so the poem is inserted first and its new id is read back before linking
            // it.
            String sql = "insert into poetry(title,author,dynasty,content,gp) values(?,?,?,?,?);";
            wdb.execSQL(sql, new Object[]{poetry.getTitle(), poetry.getAuthor(), poetry.getDynasty(), poetry.getText(), poetry.getGroup()});

            // This yields one row per poetry row, each holding the same last rowid, so only the
            // first row is read.
            String idSql = "select last_insert_rowid() from poetry;";
            cursor = rdb.rawQuery(idSql, null);
            int id = -1;
            if (cursor.moveToFirst())
                id = cursor.getInt(0);
            cursor.close();

            sql = "insert into p2wg(pId,wgId) values(?,?);";
            wdb.execSQL(sql, new Object[]{id, lexId});
            if (poetry.getRemark() != null && !poetry.getRemark().getAnaly().equals(""))
                addRemark(id, poetry.getRemark().getAnaly());
            System.out.println("添加" + poetry.getTitle());
            pid = id;
        }
        // Returns the matched or new poem id; it stays -1 only if the rowid query gave no row.
        return pid;
    }

    //向笔记表添加一条笔记
    @Override
    public int addNote(Notebook notebook) {
        String sql = "insert into notebook(title) values(?);";
        wdb.execSQL(sql, new Object[]{notebook.getTitle()});

        // Reads back the row just inserted and returns its id column, or -1 when no row is found.
        // addPo, addLexicon and both addDir methods use the same pattern.
        Cursor cursor = rdb.rawQuery("select * from notebook where rowid = last_insert_rowid();", null);
        int id = -1;
        if (cursor.moveToFirst()) {
            id = cursor.getInt(cursor.getColumnIndex("id"));
        }
        cursor.close();
        return id;
    }

    //向诗表添加一首诗
    @Override
    public int addPo(Poetry poetry) {
        // Always inserts a new row, even if an identical poem exists, unlike addPoetToLex.
        String sql = "insert into poetry(title,author,dynasty,content,gp) values(?,?,?,?,?);";
        wdb.execSQL(sql, new Object[]{
                poetry.getTitle(), poetry.getAuthor(), poetry.getDynasty(), poetry.getText(), poetry.getGroup()});

        Cursor cursor = rdb.rawQuery("select * from poetry where rowid = last_insert_rowid();", null);
        int id = -1;
        if (cursor.moveToFirst()) {
            id = cursor.getInt(cursor.getColumnIndex("id"));
        }
        cursor.close();
        return id;
    }

    @Override
    public int addLexicon(Lexicon lexicon) {
        // isSys tells system word groups (1) from personal ones (0); getLexiconList and delLexicon
        // filter on it.
        String sql = "insert into wordGroup(title,isSys) values(?,?);";
        wdb.execSQL(sql, new Object[]{lexicon.getName(), lexicon.getIsSys()});

        Cursor cursor = rdb.rawQuery("select * from wordGroup where rowid = last_insert_rowid();", null);
        int id = -1;
        if (cursor.moveToFirst()) {
            id = cursor.getInt(cursor.getColumnIndex("id"));
        }
        cursor.close();
        return id;
    }

    @Override
    public int addDir(String dirName, String parentName) {
        // 建文件夹时自动添加同名系统词库
        Cursor cursor = rdb.rawQuery("select*from wordGroup where title=? and isSys=1", new String[]{dirName});
        if (!cursor.moveToFirst()) {
            Lexicon lexicon = new Lexicon();
            lexicon.setIsSys(1);
            lexicon.setName(dirName);
            addLexicon(lexicon);
        }
        cursor.close();

        // The scalar subqueries resolve the parent's id by name and the system word group's id by
        // title. If no directory has parentName, parentId is stored as NULL. If several rows
        // match, SQLite takes the first one.
        String sql = "insert into dir(name,parentId,lexid) values(?,(select id from dir where name=?),(select id from wordGroup where title=? and isSys=1));";
        wdb.execSQL(sql, new Object[]{dirName, parentName, dirName});

        cursor = rdb.rawQuery("select * from dir where rowid = last_insert_rowid();", null);
        int id = -1;
        if (cursor.moveToFirst()) {
            id = cursor.getInt(cursor.getColumnIndex("id"));
        }
        cursor.close();
        return id;
    }

    @Override
    public int addDir(String dirName) {
        // Top-level directories are marked with parentId -1 and lexId -1; getParentDirList finds
        // roots by parentId = -1.
        String sql = "insert into dir(name,parentId,lexId) values(?,-1,-1);";
        wdb.execSQL(sql, new Object[]{dirName});

        Cursor cursor = rdb.rawQuery("select * from dir where rowid = last_insert_rowid();", null);
        int id = -1;
        if (cursor.moveToFirst()) {
            id = cursor.getInt(cursor.getColumnIndex("id"));
        }
        cursor.close();
        return id;
    }

    //添加诗词赏析
    @Override
    public void addRemark(int pid, String analy) {
        // Trims the text and then updates the poem's remark if one exists, or inserts one, so this
        // method keeps one remark row per pid.
        String s = analy.trim();
        Cursor cu = rdb.rawQuery("select*from remark where pid=?;", new String[]{pid + ""});
        if (cu.moveToFirst()) {
            String update = "update remark set analy =? where pid = ?;";
            wdb.execSQL(update, new Object[]{s, pid});
        } else {
            String insert = "insert into remark(pid,analy) values(?,?);";
            wdb.execSQL(insert, new Object[]{pid, s});
        }
        cu.close();
    }

    //获得词库中诗词的数目
    @Override
    public int getLexiconSize(int lexId) {
        // Uses count(distinct pid) so a poem linked twice to the same lexicon counts once. The
        // alias "sum" is the column read below.
        String sql = "select count(distinct pid)sum from p2wg where wgId = ?;";
        Cursor cursor = rdb.rawQuery(sql, new String[]{"" + lexId});
        int size = 0;
        if (cursor.moveToFirst()) {
            size = cursor.getInt(cursor.getColumnIndex("sum"));
        }
        cursor.close();
        return size;
    }

    @Override
    public int getLexiconSize(Set<Integer> lexIdSet) {
        // Collects pIds into a set across all lexicons, so a poem in several lexicons counts once.
        // For example, lexicon 1 holding poems {3,5} and lexicon 2 holding {5,7} give 3. An empty
        // id set returns 0.
        Set<Integer> pidSet = new HashSet<>();
        String sql = "select*from p2wg where wgId=?";
        for (int lexId : lexIdSet) {
            Cursor cursor = rdb.rawQuery(sql, new String[]{"" + lexId});
            if (cursor.moveToFirst()) {
                do {
                    pidSet.add(cursor.getInt(cursor.getColumnIndex("pId")));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return pidSet.size();
    }

    //获取词库中诗词内容
    @Override
    public ArrayList<Poetry> getLexiconContent(int lexId) {
        ArrayList<Poetry> list = new ArrayList<>();
        // The IN subquery returns each poem once, however many link rows point to it. No ORDER BY,
        // so the row order is whatever SQLite returns.
        String sql = "select * from poetry where id in (select pId from p2wg where wgId = ?);";
        Cursor cursor = rdb.rawQuery(sql, new String[]{"" + lexId});
        if (cursor.moveToFirst()) {
            do {
                Poetry poetry = new Poetry();
                poetry.setId(cursor.getInt(cursor.getColumnIndex("id")));
                poetry.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                poetry.setDynasty(cursor.getString(cursor.getColumnIndex("dynasty")));
                poetry.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
                poetry.setText(cursor.getString(cursor.getColumnIndex("content")));
                poetry.setGroup(cursor.getString(cursor.getColumnIndex("gp")));
                list.add(poetry);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Debug print of the loaded list to standard output.
        System.out.println("数据库取出》》" + list);
        return list;
    }

    //获得笔记中诗词的条目数
    @Override
    public int getNoteSize(int noteId) {
        // Counts distinct poems in the notebook, so repeated links count once.
        String sql = "select count(distinct pid)sum from p2n where nId=?;";
        int sum = 0;
        Cursor cursor = rdb.rawQuery(sql, new String[]{"" + noteId});
        if (cursor.moveToFirst()) {
            sum = cursor.getInt(cursor.getColumnIndex("sum"));
        }
        cursor.close();
        return sum;
    }

    //返回笔记中诗词内容
    @Override
    public ArrayList<Poetry> getNoteContent(int noteId) {
        ArrayList<Poetry> list = new ArrayList<>();
        // Same mapping as getLexiconContent, but through the notebook link table.
        String sql = "select * from poetry where id in (select pId from p2n where nId = ?);";
        Cursor cursor = rdb.rawQuery(sql, new String[]{"" + noteId});
        if (cursor.moveToFirst()) {
            do {
                Poetry poetry = new Poetry();
                poetry.setId(cursor.getInt(cursor.getColumnIndex("id")));
                poetry.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                poetry.setDynasty(cursor.getString(cursor.getColumnIndex("dynasty")));
                poetry.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
                poetry.setText(cursor.getString(cursor.getColumnIndex("content")));
                poetry.setGroup(cursor.getString(cursor.getColumnIndex("gp")));
                list.add(poetry);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    //清空所有数据
    @Override
    public void clearAllData() {
        // Empties poems, notebooks, word groups and both link tables. The dir and remark tables
        // are left as they are.
        wdb.execSQL("delete from poetry;");
        wdb.execSQL("delete from notebook;");
        wdb.execSQL("delete from p2n;");
        wdb.execSQL("delete from wordGroup;");
        wdb.execSQL("delete from p2wg;");
    }

    @Override
    public void delP2N(int nid, int pid) {
        // The method takes (nid, pid), but the values are bound as (pid, nid) to match the order
        // of the placeholders.
        String sql = "delete from p2n where pId=? and nId=?;";
        System.out.println("数据库后删除》》》delete from p2n where pId=" + pid + " and nId=" + nid + ";");
        wdb.execSQL(sql, new Object[]{pid, nid});
    }

    @Override
    public void delP2WG(int wgId, int pid) {
        // Only links with candel=1 are removed; other links between the poem and the word group
        // stay.
        String sql = "delete from p2wg  where pId=? and wgId=? and candel=1;";
        wdb.execSQL(sql, new Object[]{pid, wgId});
    }

    //设置笔记属性
    @Override
    public void setNoteAttr(int noteId, String attr, Object[] value) {
        // Only "rename" is handled, with value[0] as the new title, so value must hold at least
        // one element. Any other attr does nothing.
        switch (attr) {
            case "rename": {
                String sql = "update notebook set title=? where id=?";
                wdb.execSQL(sql, new Object[]{value[0], noteId});
                break;
            }
            default:
                break;
        }
    }

    //设置词库属性
    @Override
    public void setWgAttr(int wgId, String attr, Object[] value) {
        // Same single "rename" case as setNoteAttr, applied to the word group title.
        switch (attr) {
            case "rename": {
                String sql = "update wordGroup set title=? where id=?";
                wdb.execSQL(sql, new Object[]{value[0], wgId});
                break;
            }
            default:
                break;
        }
    }

    // rst:笔记号 笔记名 诗词数量

    //获取笔记本列表及包含诗词的数量
    @Override
    public List<Notebook> getAllNote() {
        ArrayList<Notebook> arrayList = new ArrayList<>();
        // The left join keeps notebooks without poems; their single joined row has a null nId, so
        // count gives 0. This counts link rows, not distinct poems as getNoteSize does.
        String sql = "select notebook.id,title,count(p2n.nId)sum from notebook left join p2n on notebook.id=p2n.nId group by(notebook.id);";
        Cursor cursor = rdb.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                Notebook notebook = new Notebook();
                notebook.setId(cursor.getInt(cursor.getColumnIndex("id")));
                notebook.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                notebook.setSum(cursor.getInt(cursor.getColumnIndex("sum")));
                arrayList.add(notebook);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }

    //获取指定类型的词库列表及包含诗词的数量
    @Override
    public List<Lexicon> getLexiconList(int isSys) {
        ArrayList<Lexicon> list = new ArrayList<>();
        // The left join keeps empty word groups with sum 0, and count(distinct) ignores duplicate
        // links. The WHERE clause already limits rows to the requested isSys value.
        String sql = "select wordGroup.id,title,isSys,count(distinct p2wg.pid)sum from wordGroup left join p2wg on wordGroup.id=p2wg.wgId where isSys=? group by(wordGroup.id);";
        Cursor cursor = rdb.rawQuery(sql, new String[]{"" + isSys});

        if (cursor.moveToFirst()) {
            do {
                Lexicon lexicon = new Lexicon();
                lexicon.setId(cursor.getInt(cursor.getColumnIndex("id")));
                lexicon.setName(cursor.getString(cursor.getColumnIndex("title")));
                lexicon.setSum(cursor.getInt(cursor.getColumnIndex("sum")));
                lexicon.setIsSys(cursor.getInt(cursor.getColumnIndex("isSys")));
                if (lexicon.getIsSys() == isSys) {
                    list.add(lexicon);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    //获取全部诗词
    @Override
    public List<Poetry> getAllPoetry() {
        ArrayList<Poetry> list = new ArrayList<>();
        // Loads every poem row with no filter or order; remarks are not included.
        String sql = "select * from poetry";
        Cursor cursor = rdb.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                Poetry poetry = new Poetry();
                poetry.setId(cursor.getInt(cursor.getColumnIndex("id")));
                poetry.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                poetry.setDynasty(cursor.getString(cursor.getColumnIndex("dynasty")));
                poetry.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
                poetry.setText(cursor.getString(cursor.getColumnIndex("content")));
                poetry.setGroup(cursor.getString(cursor.getColumnIndex("gp")));
                list.add(poetry);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    //获取指定词库
    @Override
    public Lexicon getLexicon(int lexId) {
        Lexicon lexicon = null;
        // Grouping by the id yields at most one row, so the loop runs once at most. The result is
        // null when no word group has this id.
        String sql = "select wordGroup.id,title,isSys,count(distinct p2wg.pid)sum from wordGroup left join p2wg on wordGroup.id=p2wg.wgId where wordGroup.id=? group by(wordGroup.id);";
        Cursor cursor = rdb.rawQuery(sql, new String[]{"" + lexId});

        if (cursor.moveToFirst()) {
            do {
                lexicon = new Lexicon();
                lexicon.setId(cursor.getInt(cursor.getColumnIndex("id")));
                lexicon.setName(cursor.getString(cursor.getColumnIndex("title")));
                lexicon.setSum(cursor.getInt(cursor.getColumnIndex("sum")));
                lexicon.setIsSys(cursor.getInt(cursor.getColumnIndex("isSys")));

            } while (cursor.moveToNext());
        }
        cursor.close();
        return lexicon;
    }

    //获取指定笔记
    @Override
    public Notebook getNote(int noteId) {
        Notebook notebook = null;
        // Returns null when no notebook has this id. Like getAllNote, sum counts link rows.
        String sql = "select notebook.id,title,count(p2n.nId)sum from notebook left join p2n on notebook.id=p2n.nId where notebook.id=? group by(notebook.id);";
        Cursor cursor = rdb.rawQuery(sql, new String[]{"" + noteId});
        if (cursor.moveToFirst()) {
            do {
                notebook = new Notebook();
                notebook.setId(cursor.getInt(cursor.getColumnIndex("id")));
                notebook.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                notebook.setSum(cursor.getInt(cursor.getColumnIndex("sum")));

            } while (cursor.moveToNext());
        }
        cursor.close();
        return notebook;
    }

    //获取指定诗词
    @Override
    public Poetry getPoetry(int pid) {
        Poetry poetry = null;
        // Returns null when no poem has this id. The remark is read separately through
        // getRemarkAnaly.
        String sql = "select * from poetry where id=?";
        Cursor cursor = rdb.rawQuery(sql, new String[]{"" + pid});
        if (cursor.moveToFirst()) {
            do {
                poetry = new Poetry();
                poetry.setId(cursor.getInt(cursor.getColumnIndex("id")));
                poetry.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                poetry.setDynasty(cursor.getString(cursor.getColumnIndex("dynasty")));
                poetry.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
                poetry.setText(cursor.getString(cursor.getColumnIndex("content")));
                poetry.setGroup(cursor.getString(cursor.getColumnIndex("gp")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return poetry;
    }


    //获取文件目录
    @Override
    public Map<String, ArrayList<Lexicon>> getDirMap() {
        // Maps each root directory's name to the lexicons of its child directories. Because it is
        // a HashMap, roots sharing a name overwrite one another, and key order is not kept.
        Map<String, ArrayList<Lexicon>> dataMap = new HashMap<>();

        //获取父目录id和名称
        ArrayList<Pair<Integer, String>> parentList =  getParentDirList();

        //按父目录收集其下的词库
        for (int i=0; i<parentList.size(); i++) {
            // One query per root: child directories point to it through parentId. A root with no
            // children maps to an empty list.
            String sql = "select lexId from dir where parentId=?";
            Cursor cursor = rdb.rawQuery(sql, new String[]{String.valueOf(parentList.get(i).first)});

            ArrayList<Lexicon> lexList  = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    int lexid = cursor.getInt(cursor.getColumnIndex("lexId"));
                    // getLexicon returns null when lexId matches no word group, and that null is
                    // added to the list as it is.
                    Lexicon lexicon = getLexicon(lexid);
                    lexList.add(lexicon);
                } while (cursor.moveToNext());
            }

            dataMap.put(parentList.get(i).second, lexList);
            cursor.close();
        }

        return dataMap;
    }

    //获取全部父目录的id和名称
    @Override
    public ArrayList<Pair<Integer, String>> getParentDirList() {
        // Roots are the rows written by addDir(String), with parentId -1.
        ArrayList<Pair<Integer, String>> list = new ArrayList<>();
        String sql = "select * from dir where parentId = -1;";
        Cursor cursor = rdb.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                Pair<Integer , String> pair = new Pair<>(id, name);
                list.add(pair);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return list;
    }

    //获取诗词赏析
    @Override
    public String getRemarkAnaly(int pid) {
        // Returns an empty string when the poem has no remark row.
        String analy = "";
        String sql = "select analy from remark where pid=?;";
        Cursor cursor = rdb.rawQuery(sql, new String[]{""+pid});
        if (cursor.moveToFirst())
            analy = cursor.getString(cursor.getColumnIndex("analy"));
        cursor.close();

        return analy;
    }

    //删除不属于任何笔记和词库的诗词及其赏析
    @Override
    public void delSinglePoetry() {
        // Removes every poem that is referenced by no notebook link and no word-group link.
        String sql = "delete from poetry where poetry.id not in (select p2n.pId from p2n union select p2wg.pId from p2wg);";
        wdb.execSQL(sql);

        // Runs after the poem delete so it also removes the remarks of poems deleted by the
        // statement above.
        String sqlre = "delete from remark where remark.pid not in (select id from poetry);";
        wdb.execSQL(sqlre);
    }

    //删除笔记及对应表中词语关联
    @Override
    public void delNotebook(int noteId) {
        // Deletes the notebook and its links; poems that no longer have links stay until
        // delSinglePoetry runs.
        String sql = "delete from notebook where id = ?;";
        String sql2 = "delete from p2n where nId = ?;";
        wdb.execSQL(sql, new Object[]{noteId});
        wdb.execSQL(sql2, new Object[]{noteId});
    }

    //删除个人词库及对应表中词语的关联
    @Override
    public void delLexicon(int wgId) {
        // Only personal word groups (isSys=0) are deleted. The second statement still removes
        // candel=1 links for a system word group id, even though that word group row stays.
        String sql = "delete from wordGroup where id = ? and isSys=0;";
        String sql2 = "delete from p2wg where wgId=? and candel=1;";
        wdb.execSQL(sql, new Object[]{wgId});
        wdb.execSQL(sql2, new Object[]{wgId});
    }

}
