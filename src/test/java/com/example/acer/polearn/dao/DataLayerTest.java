/*
 * Runs SqlLiteImpl, DatabaseManager and Service against the Robolectric application's SQLite
 * database and checks the rules the stored data keeps. A link between a poem and a notebook or
 * lexicon is kept once, a pasted poem that matches a stored one is linked to it, system lexicons
 * survive deletes, and lone poems are removed with their remarks. The tests also check Warehouse's
 * sample data. Each test writes its rows through the DAO and reads them back with counts, lists
 * and lookups. The counts assume each test starts without the others' rows, since Robolectric sets
 * up a fresh application for each test.
 */
package com.example.acer.polearn.dao;

import android.content.Context;

import com.example.acer.polearn.R;
import com.example.acer.polearn.Warehouse;
import com.example.acer.polearn.activtiy.MainActivity;
import com.example.acer.polearn.entry.Lexicon;
import com.example.acer.polearn.entry.Notebook;
import com.example.acer.polearn.entry.Poetry;
import com.example.acer.polearn.entry.Remark;
import com.example.acer.polearn.service.Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

/** The data layer on a real SQLite file: SqlLiteImpl's SQL, DatabaseManager and Service. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static Poetry poem(String title, String author, String text) {
        Poetry poetry = new Poetry();
        poetry.setTitle(title);
        poetry.setAuthor(author);
        poetry.setDynasty("唐朝");
        poetry.setText(text);
        return poetry;
    }

    /**
     * Two lines of four clauses; the first clause 床前明月光, the last clause 低头思故乡 and the author are
     * what a pasted copy is matched on.
     */
    private static final String QUIET_NIGHT = "床前明月光，疑是地上霜。\n举头望明月，低头思故乡。";

    private static Notebook notebook(String title) {
        Notebook notebook = new Notebook();
        notebook.setTitle(title);
        return notebook;
    }

    private static Lexicon lexicon(String name) {
        Lexicon lexicon = new Lexicon();
        lexicon.setName(name);
        return lexicon;
    }

    private static List<String> titles(List<Poetry> poems) {
        List<String> titles = new ArrayList<>();
        for (Poetry poetry : poems) titles.add(poetry.getTitle());
        return titles;
    }

    @Test
    public void linksAreKeptOnceAndCountsGoByDistinctPoem() {
        SqlLiteImpl dao = new SqlLiteImpl(context);
        int noteId = dao.addNote(notebook("本"));
        Poetry poetry = poem("静夜思", "李白", QUIET_NIGHT);
        int pid = dao.addPo(poetry);
        dao.addPoetryToNote(pid, noteId);
        // The same link is added a second time, yet every count below stays 1.
        dao.addPoetryToNote(pid, noteId);
        assertEquals(1, dao.getNoteSize(noteId));
        assertEquals(1, dao.getAllNote().get(0).getSum());
        assertEquals(1, dao.getNote(noteId).getSum());

        int lexId = dao.addLexicon(lexicon("库"));
        // addPoetToLex returns the poem's id; for a poem already stored, both calls give back pid
        // instead of making a new row.
        assertEquals(pid, dao.addPoetToLex(poetry, lexId));
        assertEquals(pid, dao.addPoetToLex(poetry, lexId));
        assertEquals(1, dao.getLexiconSize(lexId));
        assertEquals(1, dao.getLexiconList(0).get(0).getSum());
        assertEquals(1, dao.getLexiconContent(lexId).size());

        int otherId = dao.addLexicon(lexicon("另库"));
        dao.addPoetToLex(poetry, otherId);
        dao.addPoetToLex(poem("春晓", "孟浩然", "春眠不觉晓，处处闻啼鸟。\n夜来风雨声，花落知多少。"), otherId);
        // Size over a set counts distinct poems: 静夜思 in both lexicons plus 春晓 gives 2, not the 3
        // links.
        assertEquals(2, dao.getLexiconSize(new HashSet<>(Arrays.asList(lexId, otherId))));

        Service service = new Service(context);
        assertEquals(2, service.getLexiconContent(new HashSet<>(Arrays.asList(lexId, otherId))).size());
        int secondNote = dao.addNote(notebook("另本"));
        dao.addPoetryToNote(pid, secondNote);
        // A poem held by both notebooks is listed once.
        assertEquals(1, service.getNoteContent(new HashSet<>(Arrays.asList(noteId, secondNote))).size());
    }

    @Test
    public void addingAStoredPoemLinksItByFirstAndLastClausesAndAuthor() {
        SqlLiteImpl dao = new SqlLiteImpl(context);
        int storedId = dao.addPo(poem("静夜思", "李白", QUIET_NIGHT));
        int lexId = dao.addLexicon(lexicon("库"));
        // This copy differs in title, has spaces around the author, other punctuation and no final
        // mark. Its trimmed author 李白, first clause 床前明月光 and last clause 低头思故乡 still match, so it
        // links to storedId. The stored title is kept, and the trimmed remark 思乡 goes onto the
        // stored poem.
        Poetry pasted = poem("夜思", " 李白 ", "床前明月光,疑是地上霜!\n举头望明月？低头思故乡");
        Remark remark = new Remark();
        remark.setAnaly(" 思乡 ");
        pasted.setRemark(remark);
        assertEquals(storedId, dao.addPoetToLex(pasted, lexId));
        assertEquals(1, dao.getAllPoetry().size());
        assertEquals("静夜思", dao.getPoetry(storedId).getTitle());
        assertEquals("思乡", dao.getRemarkAnaly(storedId));

        // A different author, or the same first clause with a different last one, makes a new
        // poem, so the lexicon ends up holding 3.
        assertNotEquals(storedId, dao.addPoetToLex(poem("静夜思", "杜甫", QUIET_NIGHT), lexId));
        assertNotEquals(storedId, dao.addPoetToLex(poem("静夜思", "李白", "床前明月光，疑是地上霜。\n别有一番，在心头。"), lexId));
        assertEquals(3, dao.getLexiconSize(lexId));
    }

    @Test
    public void systemLexiconsAndFixedLinksSurviveDeletes() {
        Robolectric.setupActivity(MainActivity.class);
        SqlLiteImpl dao = new SqlLiteImpl(context);
        // MainActivity has already run, so lexicon 1 exists with three poems; removing one of them
        // leaves the size at 3.
        int pid = dao.getLexiconContent(1).get(0).getId();
        dao.delP2WG(1, pid);
        assertEquals(3, dao.getLexiconSize(1));
        int ownPid = dao.addPoetToLex(poem("新作", "某人", "远山含落日，近水映残霞。"), 1);
        // Deleting system lexicon 1 keeps the lexicon and its three poems, but drops the link to
        // the poem added later.
        dao.delLexicon(1);
        assertNotNull(dao.getLexicon(1));
        assertEquals(3, dao.getLexiconSize(1));
        assertEquals(false, titles(dao.getLexiconContent(1)).contains("新作"));

        int userId = dao.addLexicon(lexicon("自选"));
        dao.addPoetToLex(dao.getPoetry(ownPid), userId);
        // In an own lexicon, delP2WG does remove the link, and delLexicon removes both the lexicon
        // and its links.
        dao.delP2WG(userId, ownPid);
        assertEquals(0, dao.getLexiconSize(userId));
        dao.addPoetToLex(dao.getPoetry(ownPid), userId);
        dao.delLexicon(userId);
        assertEquals(null, dao.getLexicon(userId));
        assertEquals(0, dao.getLexiconSize(userId));
    }

    @Test
    public void removingSinglePoemsDropsOnlyUnlinkedOnesAndTheirRemarks() {
        SqlLiteImpl dao = new SqlLiteImpl(context);
        // 甲 sits in a notebook, 乙 in a lexicon and 丙 in neither; 丙 gets two remarks, and the later
        // one is what getRemarkAnaly reads.
        int inNote = dao.addPo(poem("甲", "某", "一，二。"));
        dao.addPoetryToNote(inNote, dao.addNote(notebook("本")));
        int inLex = dao.addPoetToLex(poem("乙", "某", "三，四。"), dao.addLexicon(lexicon("库")));
        dao.addRemark(inLex, "乙注");
        int single = dao.addPo(poem("丙", "某", "五，六。"));
        dao.addRemark(single, "丙注");
        dao.addRemark(single, "丙注二");
        assertEquals("丙注二", dao.getRemarkAnaly(single));

        // Only the unlinked 丙 is deleted, along with its remark; getRemarkAnaly gives "" when a
        // poem has no remark.
        dao.delSinglePoetry();
        assertEquals(Arrays.asList("甲", "乙"), titles(dao.getAllPoetry()));
        assertEquals("乙注", dao.getRemarkAnaly(inLex));
        assertEquals("", dao.getRemarkAnaly(single));
    }

    @Test
    public void aFolderGetsASystemLexiconOfItsNameUnderItsParent() {
        SqlLiteImpl dao = new SqlLiteImpl(context);
        // addDir with one name makes a parent folder; with a parent name, it makes a child holding
        // a system lexicon of the same name. getLexiconList(1) lists system lexicons and
        // getLexiconList(0) own ones, and there are none of those here.
        int parentId = dao.addDir("小学");
        dao.addDir("一年级", "小学");
        assertEquals(1, dao.getParentDirList().size());
        assertEquals(parentId, (int) dao.getParentDirList().get(0).first);
        List<Lexicon> children = dao.getDirMap().get("小学");
        assertEquals(1, children.size());
        assertEquals("一年级", children.get(0).getName());
        assertEquals(1, children.get(0).getIsSys());
        assertEquals(Arrays.asList("一年级"), Arrays.asList(dao.getLexiconList(1).get(0).getName()));
        assertEquals(0, dao.getLexiconList(0).size());
    }

    @Test
    public void managerHandsEachCallToItsDaoWithTheIdsInTheDaosOrder() {
        SqlLiteImpl dao = new SqlLiteImpl(context);
        DatabaseManager manager = new DatabaseManager(dao, context);
        // An empty notebook is added first, and an empty lexicon likewise below, so a call that
        // mixed up the poem id with the notebook or lexicon id would act on a different row and
        // leave the size above 0.
        manager.addNote(notebook("空本"));
        int noteId = manager.addNote(notebook("本"));
        int pid = dao.addPo(poem("静夜思", "李白", QUIET_NIGHT));
        manager.addPoetryToNote(pid, noteId);
        manager.delPoetryFromNote(pid, noteId);
        assertEquals(0, manager.getNoteSize(noteId));

        manager.addLexicon(lexicon("空库"));
        int lexId = manager.addLexicon(lexicon("库"));
        manager.addPoetryToLex(dao.getPoetry(pid), lexId);
        manager.delPoetryFromLex(pid, lexId);
        assertEquals(0, manager.getLexiconSize(lexId));

        // Both setters take an action name and its arguments as an Object array; here, a rename
        // with the new name.
        manager.setNoteAttr(noteId, "rename", new Object[]{"新本"});
        manager.setWgAttr(lexId, "rename", new Object[]{"新库"});
        assertEquals("新本", manager.getNotebook(noteId).getTitle());
        assertEquals("新库", manager.getLexicon(lexId).getName());
        manager.delNote(noteId);
        assertEquals(null, manager.getNotebook(noteId));
    }

    @Test
    public void warehouseHoldsSampleNotebooksLexiconsAndTheArraysPoems() {
        Warehouse warehouse = Warehouse.getInstance();
        assertEquals(Arrays.asList("小学", "初中", "高中"), warehouse.getDirList());
        assertEquals(6, warehouse.getListData().get("初中").size());
        // The fourth 高中 lexicon must carry id 23 and the name 高二下册.
        Lexicon lexicon = warehouse.getListData().get("高中").get(3);
        assertEquals(23, lexicon.getId());
        assertEquals("高二下册", lexicon.getName());
        assertEquals(2, warehouse.getMylexList().size());
        assertEquals("系统生词本", Warehouse.getNoteList().get(0).getTitle());

        // The poems for index 0 come in order from the app's title and text string arrays.
        List<Poetry> poems = Warehouse.getPoetryList(context, 0);
        assertEquals(Arrays.asList(context.getResources().getStringArray(R.array.title)), titles(poems));
        assertEquals(context.getResources().getStringArray(R.array.text)[2], poems.get(2).getText());
        warehouse.delPoetryIn(new HashSet<>(Arrays.asList(1)), 0);
        // After id 1 is removed, a lookup over ids 1 and 2 returns only 2.
        assertEquals(Arrays.asList(2), idsOf(warehouse.getPoetryList(new HashSet<>(Arrays.asList(1, 2)))));
    }

    private static List<Integer> idsOf(List<Poetry> poems) {
        List<Integer> ids = new ArrayList<>();
        for (Poetry poetry : poems) ids.add(poetry.getId());
        return ids;
    }
}
