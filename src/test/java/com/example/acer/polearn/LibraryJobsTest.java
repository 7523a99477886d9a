/*
 * Drives the 词库 tab and the screens it opens under Robolectric, checking what the views show
 * against what the service stores. Each test seeds data straight through service() and addLexicon.
 * It then walks the UI by clicking views and taking the activity each click starts. Last, it reads
 * the service again to confirm the change was stored. The poem helper finds a poem by title inside
 * a lexicon, so the tests never depend on row order or on database ids; lexicon ids 1 and 2 serve
 * only as sources of known poems.
 */
package com.example.acer.polearn;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.acer.polearn.activtiy.MainActivity;
import com.example.acer.polearn.activtiy.lexicon.AddPoetryActivity;
import com.example.acer.polearn.activtiy.lexicon.MySetActivity;
import com.example.acer.polearn.activtiy.lexicon.OpenLexItemActivity;
import com.example.acer.polearn.activtiy.lexicon.TempShowActivity;
import com.example.acer.polearn.activtiy.notebook.OpenNoteActivity;
import com.example.acer.polearn.activtiy.notebook.PoetrySetActivity;
import com.example.acer.polearn.activtiy.notebook.ShowPoetryActivity;
import com.example.acer.polearn.entry.Lexicon;
import com.example.acer.polearn.entry.Notebook;
import com.example.acer.polearn.entry.Poetry;
import com.example.acer.polearn.service.Service;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 to 11: the 词库 tab, bulk deletes, own lexicons and pasted poems. */
public class LibraryJobsTest extends UiBase {

    /**
     * Scans the lexicon's content for an exact title match and returns null when the title is
     * absent. The wait loop in the paste test relies on that null while 小诗 has not yet been
     * stored.
     */
    private static Poetry poem(int lexId, String title) {
        for (Poetry poetry : service().getLexiconContent(lexId)) if (poetry.getTitle().equals(title)) return poetry;
        return null;
    }

    /**
     * System lexicons are groups of open_expend_list, and the own lexicon 自选, holding only 静夜思,
     * sits in open_expend_list_my. A system lexicon hides both the set button and the poem's
     * delete button but shows the remark block. An own lexicon exposes both buttons.
     */
    @Test
    public void lexiconTabListsFoldersAndOwnLexiconsAndOpensTheirPoems() {
        launchMain();
        int myId = addLexicon("自选", poem(1, "静夜思"));
        MainActivity main = tab(1);

        ExpandableListView sys = (ExpandableListView) main.findViewById(R.id.open_expend_list);
        assertEquals(3, sys.getExpandableListAdapter().getGroupCount());
        View group = sys.getExpandableListAdapter().getGroupView(0, false, null, sys);
        assertEquals("小学", ((TextView) group.findViewById(R.id.item_open_lextitle)).getText().toString());
        assertEquals("4", ((TextView) group.findViewById(R.id.item_open_lexdetail)).getText().toString());
        // clickChild returns the child's row view, where the word count is read, and also starts
        // OpenLexItemActivity, which open() then takes from main.
        View child = clickChild(sys, 0, 0);
        assertEquals("3", ((TextView) child.findViewById(R.id.item_open_wordsum)).getText().toString());
        OpenLexItemActivity lexItem = open(main, OpenLexItemActivity.class);
        assertEquals("一年级下册", ((TextView) lexItem.findViewById(R.id.open_toolTitleView)).getText().toString());
        ListView list = (ListView) lexItem.findViewById(R.id.notebookListView);
        // Compared as sets because this test does not fix the list order.
        assertEquals(new HashSet<>(Arrays.asList("静夜思", "春晓", "悯农")), new HashSet<>(titles(list)));
        assertEquals(View.INVISIBLE, lexItem.findViewById(R.id.open_setBtn).getVisibility());
        clickItem(list, titles(list).indexOf("静夜思"));
        ShowPoetryActivity show = open(lexItem, ShowPoetryActivity.class);
        assertEquals(View.INVISIBLE, show.findViewById(R.id.delBtn).getVisibility());
        assertEquals(View.VISIBLE, show.findViewById(R.id.remarkBlock).getVisibility());
        // The remark text on screen must equal the analysis the service holds for that poem's id.
        assertEquals(service().getRemarkAnaly(poem(1, "静夜思").getId()),
                ((TextView) show.findViewById(R.id.remarkTextView)).getText().toString());

        ExpandableListView my = (ExpandableListView) main.findViewById(R.id.open_expend_list_my);
        child = clickChild(my, 0, 0);
        assertEquals("自选", ((TextView) child.findViewById(R.id.item_open_mywordtitle)).getText().toString());
        lexItem = open(main, OpenLexItemActivity.class);
        assertEquals(View.VISIBLE, lexItem.findViewById(R.id.open_setBtn).getVisibility());
        // Row 0 is 静夜思, the single poem addLexicon put into 自选, so deleting it must leave the
        // lexicon size at 0.
        clickItem((ListView) lexItem.findViewById(R.id.notebookListView), 0);
        show = open(lexItem, ShowPoetryActivity.class);
        click(show.findViewById(R.id.delBtn));
        assertEquals("删除成功", toast());
        assertTrue(show.isFinishing());
        assertEquals(0, service().getLexiconSize(myId));
    }

    /**
     * The notebook 本 gets every stored poem and 自选 gets 春晓 and 江雪. Ticking two rows and deleting
     * removes exactly those two, so the 24 poems in 本 become the 22 asserted in both adapter and
     * storage. One tick in 自选 leaves 1 of its 2 poems.
     */
    @Test
    public void poemsAreDeletedInBulkFromANotebookAndAnOwnLexicon() {
        MainActivity main = launchMain();
        Notebook notebook = new Notebook();
        notebook.setTitle("本");
        int noteId = service().addNote(notebook);
        for (Poetry poetry : service().getAllPoetries()) service().addPoetryToNote(poetry.getId(), noteId);
        int myId = addLexicon("自选", poem(1, "春晓"), poem(2, "江雪"));
        // Tab 2 is the notebook list, where 本, the only notebook, is row 0.
        tab(2);

        clickItem((ListView) main.findViewById(R.id.notebookListView), 0);
        OpenNoteActivity note = open(main, OpenNoteActivity.class);
        click(note.findViewById(R.id.open_setBtn));
        PoetrySetActivity set = open(note, PoetrySetActivity.class);
        ListView list = (ListView) set.findViewById(R.id.poetrySetListView);
        SearchView search = (SearchView) set.findViewById(R.id.poetrySearch);
        // A finger on the screen puts the list in touch mode, where a selection scrolls to its row.
        ReflectionHelpers.callInstanceMethod(list.getViewRootImpl(), "ensureTouchModeLocally",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // Row 12 lies far enough down that a working search must scroll; after layout it becomes
        // the first visible row.
        String wanted = titles(list).get(12);
        search.setQuery(wanted, true);
        // A selection can only scroll once the list has a real size, so the window is measured and
        // placed before the position is read.
        layout(set);
        assertEquals(12, list.getFirstVisiblePosition());
        // The first character plus a literal question mark matches no title, so the activity
        // toasts no find.
        search.setQuery(wanted.substring(0, 1) + "?", true);
        idle();
        assertEquals("no find", toast());

        // clickItem returns the clicked row view; keeping it lets the next step recycle that exact
        // view.
        View ticked = clickItem(list, 0);
        clickItem(list, 1);
        // Scrolling away hands the ticked row's view to another row.
        list.getAdapter().getView(20, ticked, list);
        // The delete must still remove rows 0 and 1 although the ticked view now shows row 20, and
        // afterwards no tick carries over to the new row 0.
        click(set.findViewById(R.id.delBookBth));
        assertEquals("删除成功", toast());
        assertEquals(22, list.getAdapter().getCount());
        assertEquals(22, service().getNoteSize(noteId));
        assertFalse(((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.set_item_ck)).isChecked());

        tab(1);
        clickChild((ExpandableListView) main.findViewById(R.id.open_expend_list_my), 0, 0);
        OpenLexItemActivity lexItem = open(main, OpenLexItemActivity.class);
        click(lexItem.findViewById(R.id.open_setBtn));
        set = open(lexItem, PoetrySetActivity.class);
        clickItem((ListView) set.findViewById(R.id.poetrySetListView), 0);
        click(set.findViewById(R.id.delBookBth));
        // One of 自选's two poems was ticked and deleted, leaving 1.
        assertEquals(1, service().getLexiconSize(myId));
    }

    /**
     * Calls idle() to drain pending work, then measures and lays out the decor view at a fixed 720
     * by 1280 size, so list views get real heights and visible positions.
     */
    private static void layout(android.app.Activity activity) {
        idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /**
     * Lexicons are managed through MySetActivity, opened from the setMyBtn in the first group of
     * the own-lexicon list. Adding goes through an input dialog, renaming through a dialog on a
     * row, and deleting removes the ticked rows.
     */
    @Test
    public void ownLexiconsAreAddedRenamedAndDeleted() {
        launchMain();
        MainActivity main = tab(1);
        View group = clickGroup((ExpandableListView) main.findViewById(R.id.open_expend_list_my), 0);
        click(group.findViewById(R.id.setMyBtn));
        MySetActivity set = open(main, MySetActivity.class);
        ListView list = (ListView) set.findViewById(R.id.mysetListView);

        click(set.findViewById(R.id.addMyBth));
        Dialog input = dialog();
        // Positive with an empty field must not close the dialog.
        press(input, DialogInterface.BUTTON_POSITIVE);
        assertTrue(input.isShowing());
        find(input.getWindow().getDecorView(), EditText.class).setText("唐诗");
        press(input, DialogInterface.BUTTON_POSITIVE);
        assertEquals("添加成功", toast());
        assertFalse(input.isShowing());
        // The first pass repeats 唐诗; with 2 rows afterwards, that duplicate is refused and only 宋词
        // is added, so the last toast is 宋词's 添加成功.
        for (String name : new String[]{"唐诗", "宋词"}) {
            click(set.findViewById(R.id.addMyBth));
            find(dialog().getWindow().getDecorView(), EditText.class).setText(name);
            press(dialog(), DialogInterface.BUTTON_POSITIVE);
        }
        assertEquals("添加成功", toast());
        assertEquals(2, list.getAdapter().getCount());

        click(list.getAdapter().getView(0, null, list).findViewById(R.id.reBtnTextView));
        Dialog rename = dialog();
        EditText edit = find(rename.getWindow().getDecorView(), EditText.class);
        edit.setText("宋词");
        // Renaming to an existing name is refused with the dialog still showing, so the same
        // EditText can be edited and submitted again.
        press(rename, DialogInterface.BUTTON_POSITIVE);
        assertEquals("词库已存在", toast());
        assertTrue(rename.isShowing());
        edit.setText("元曲");
        press(rename, DialogInterface.BUTTON_POSITIVE);
        assertEquals("修改成功", toast());
        // A rename keeps the lexicon's place in the service order: 元曲 stays first where 唐诗 was.
        assertEquals(Arrays.asList("元曲", "宋词"), names(service().getUserLexicon()));

        clickItem(list, 0);
        click(set.findViewById(R.id.delMyBth));
        assertEquals("删除成功", toast());
        assertEquals(Arrays.asList("宋词"), names(service().getUserLexicon()));
        assertEquals(1, list.getAdapter().getCount());
    }

    /**
     * Maps lexicons to names in the service's order, so the assertions also check ordering.
     */
    private static List<String> names(List<Lexicon> lexicons) {
        List<String> names = new ArrayList<>();
        for (Lexicon lexicon : lexicons) names.add(lexicon.getName());
        return names;
    }

    /**
     * Pasted text is split on # into blocks of title, author, dynasty and verse lines, with an
     * optional remark after @. The blocks are previewed in TempShowActivity under the chosen
     * lexicon. Deleting one there drops it from the preview, and confirming stores the rest.
     */
    @Test
    public void pastedPoemsArePreviewedAndStoredInTheChosenLexicon() throws InterruptedException {
        launchMain();
        int lexId = addLexicon("自选");
        MainActivity main = tab(1);
        click(main.findViewById(R.id.addMyLexBtn));
        AddPoetryActivity add = open(main, AddPoetryActivity.class);
        // Pressing add with an empty box only toasts and starts no preview.
        click(add.findViewById(R.id.addPBtn));
        assertEquals("输入框中有效内容", toast());

        ((EditText) add.findViewById(R.id.addEidt)).setText("静夜思\n李白\n唐朝\n床前明月光，疑是地上霜。\n举头望明月，低头思故乡。\n#\n"
                + "小诗\n某人\n宋朝\n远山含落日，近水映残霞。\n@\n一段评注\n#\n"
                + "丢弃\n某人\n宋朝\n一句，两句。");
        click(add.findViewById(R.id.addPBtn));
        // next() reads the intent the click started and launch() builds the preview from it, so
        // TempShowActivity gets exactly those extras.
        Intent started = next(add, TempShowActivity.class);
        TempShowActivity temp = launch(TempShowActivity.class, started);
        assertEquals("自选", ((TextView) temp.findViewById(R.id.toolTitleView)).getText().toString());
        ListView list = (ListView) temp.findViewById(R.id.tempListView);
        assertEquals(Arrays.asList("静夜思", "小诗", "丢弃"), titles(list));

        clickItem(list, 1);
        ShowPoetryActivity show = open(temp, ShowPoetryActivity.class);
        assertEquals("一段评注", ((TextView) show.findViewById(R.id.remarkTextView)).getText().toString());
        clickItem(list, 2);
        // The intent is kept as opened so the poem screen's result can later be handed back to
        // temp for it.
        Intent opened = next(temp, ShowPoetryActivity.class);
        show = launch(ShowPoetryActivity.class, opened);
        click(show.findViewById(R.id.delBtn));
        // deliver hands show's result to temp for the opened intent; temp then drops 丢弃 from its
        // list.
        deliver(temp, opened, show);
        assertEquals(Arrays.asList("静夜思", "小诗"), titles(list));

        click(temp.findViewById(R.id.confirmBtn));
        deliver(add, started, temp);
        assertEquals("添加成功", toast());
        Service service = service();
        // Storing completes later than the click returns, so the loop polls up to 100 times with
        // 50 ms waits, about 5 s. It stops once the lexicon holds 2 poems and 小诗 has a non-empty
        // remark.
        for (int i = 0; i < 100 && (service.getLexiconSize(lexId) < 2 || poem(lexId, "小诗") == null
                || service.getRemarkAnaly(poem(lexId, "小诗").getId()).isEmpty()); i++) {
            Thread.sleep(50);
        }
        assertEquals(new HashSet<>(Arrays.asList("静夜思", "小诗")), new HashSet<>(titlesOf(service.getLexiconContent(lexId))));
        // 静夜思 matched an existing poem and keeps lexicon 1's id; only 小诗 is new, raising the total
        // of 24 poems to 25.
        assertEquals(poem(1, "静夜思").getId(), poem(lexId, "静夜思").getId());
        assertEquals(25, service.getAllPoetries().size());
        assertEquals("一段评注", service.getRemarkAnaly(poem(lexId, "小诗").getId()));
        Spinner spinner = (Spinner) add.findViewById(R.id.lexSpinner);
        // The spinner's first row shows the lexicon name followed by its new size, 2, in
        // full-width brackets.
        assertEquals("自选 （2）", ((TextView) spinner.getAdapter().getView(0, null, spinner)).getText().toString());
    }

    /**
     * Full-width ＠ and ＃ separate like @ and #. Each verse line is trimmed and the lines are
     * rejoined with \n, so the text "一句，二句。 \n 三句，四句。" becomes "一句，二句。\n三句，四句。". A blank line
     * after @ is skipped before the remark, and a two-line block is dropped. A block with no @
     * gets a null remark.
     */
    @Test
    public void pastedTextSplitsOnFullWidthMarksAndSkipsShortBlocks() {
        launchMain();
        addLexicon("自选");
        MainActivity main = tab(1);
        click(main.findViewById(R.id.addMyLexBtn));
        AddPoetryActivity add = open(main, AddPoetryActivity.class);
        ((EditText) add.findViewById(R.id.addEidt)).setText("题一\n甲\n唐朝\n一句，二句。 \n 三句，四句。\n＠\n注一\n＃\n"
                + "只有\n两行\n＃\n"
                + "题三\n乙\n宋朝\n五句，六句。\n@\n\n注三\n#");
        click(add.findViewById(R.id.addPBtn));
        @SuppressWarnings("unchecked")
        List<Poetry> parsed = (List<Poetry>) next(add, TempShowActivity.class).getSerializableExtra("tempList");
        assertEquals(Arrays.asList("题一", "题三"), titlesOf(parsed));
        assertEquals("甲", parsed.get(0).getAuthor());
        assertEquals("唐朝", parsed.get(0).getDynasty());
        assertEquals("一句，二句。\n三句，四句。", parsed.get(0).getText());
        assertEquals("注一", parsed.get(0).getRemark().getAnaly());
        assertEquals("注三", parsed.get(1).getRemark().getAnaly());

        ((EditText) add.findViewById(R.id.addEidt)).setText("题\n作者\n朝代\n一句，两句。");
        click(add.findViewById(R.id.addPBtn));
        parsed = (List<Poetry>) next(add, TempShowActivity.class).getSerializableExtra("tempList");
        assertNull(parsed.get(0).getRemark());
    }
}
