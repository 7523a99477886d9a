/*
 * Robolectric tests of the home flow, using UiBase helpers such as launchMain, service, click,
 * next, launch and deliver. They check that the database is installed on first launch, and that
 * user notebooks and lexicons are kept when startup runs again after the "update" preferences are
 * cleared. They also cover the bottom bar's tabs, lexicon choice through ShowLexicon and the
 * values saved in the "SP" preferences, the daily amount and remaining days, a learning session
 * ending in AddPNActivity, tick state in SysExtendListAdapter, and search. The fixed counts and
 * titles assume the database the app installs.
 */
package com.example.acer.polearn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.util.Pair;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.example.acer.polearn.activtiy.HomeFragment;
import com.example.acer.polearn.activtiy.MainActivity;
import com.example.acer.polearn.activtiy.learn.AddPNActivity;
import com.example.acer.polearn.activtiy.learn.LearnActivity;
import com.example.acer.polearn.activtiy.lexicon.LexiconFragment;
import com.example.acer.polearn.activtiy.lexicon.ShowLexicon;
import com.example.acer.polearn.activtiy.lexicon.SysExtendListAdapter;
import com.example.acer.polearn.activtiy.notebook.NotebookFragment;
import com.example.acer.polearn.activtiy.notebook.ShowPoetryActivity;
import com.example.acer.polearn.activtiy.quest.QuestFragment;
import com.example.acer.polearn.activtiy.search.SearchActivity;
import com.example.acer.polearn.activtiy.set.SetFragment;
import com.example.acer.polearn.entry.Lexicon;
import com.example.acer.polearn.entry.Notebook;
import com.example.acer.polearn.entry.Poetry;
import com.example.acer.polearn.entry.Remark;
import com.example.acer.polearn.service.Service;
import com.readystatesoftware.viewbadger.BadgeView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 to 7: the database install, the bottom bar and what the home tab starts. */
public class HomeJobsTest extends UiBase {

    /**
     * Opens the same private "SP" file the home screen uses, so the tests can seed its keys and
     * read them back.
     */
    private static SharedPreferences sp() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SP", Context.MODE_PRIVATE);
    }

    @Test
    public void firstLaunchInstallsDatabaseAndNewVersionKeyCarriesUserData() {
        MainActivity main = launchMain();
        assertTrue(main.getDatabasePath("podb.db").exists());
        Service service = service();
        List<String> dirs = new ArrayList<>();
        for (Pair<Integer, String> dir : service.getParentDirList()) dirs.add(dir.second);
        assertEquals(Arrays.asList("小学", "初中", "高中"), dirs);
        // 24 is the installed poem count before the test adds any.
        assertEquals(24, service.getAllPoetries().size());

        Notebook notebook = new Notebook();
        notebook.setTitle("我的本");
        int noteId = service.addNote(notebook);
        // Lexicon 1 is the system lexicon the home tab later lists as 一年级下册. Its first poem serves
        // as an already stored poem.
        Poetry stored = service.getLexiconContent(1).get(0);
        service.addPoetryToNote(stored.getId(), noteId);
        Poetry own = new Poetry();
        own.setTitle("新作");
        own.setAuthor("某人");
        own.setDynasty("唐朝");
        own.setText("远山含落日，近水映残霞。\n归鸟投林去，炊烟起几家。");
        Remark remark = new Remark();
        remark.setAnaly("自注");
        own.setRemark(remark);
        // The new lexicon holds one unsaved poem with a remark, plus the stored poem.
        addLexicon("自选", own, stored);

        // A new version key finds no flag stored under it.
        main.getSharedPreferences("update", Context.MODE_PRIVATE).edit().clear().commit();
        // Destroying and relaunching reruns the startup check against the cleared preferences.
        mainController.destroy();
        launchMain();

        service = service();
        List<Notebook> notes = service.getAllNotes();
        assertEquals(1, notes.size());
        assertEquals("我的本", notes.get(0).getTitle());
        assertEquals(Arrays.asList(stored.getTitle()), titlesOf(service.getNoteContent(notes.get(0).getId())));
        List<Lexicon> mine = service.getUserLexicon();
        assertEquals(1, mine.size());
        assertEquals("自选", mine.get(0).getName());
        List<Poetry> carried = service.getLexiconContent(mine.get(0).getId());
        // Compared as sets because the order of lexicon content is not asserted.
        assertEquals(new HashSet<>(Arrays.asList("新作", stored.getTitle())), new HashSet<>(titlesOf(carried)));
        for (Poetry poetry : carried) {
            // The carried poem's remark is looked up by its new id.
            if (poetry.getTitle().equals("新作")) assertEquals("自注", service.getRemarkAnaly(poetry.getId()));
        }
        // The stored poem was linked again, not copied.
        assertEquals(25, service.getAllPoetries().size());
    }

    @Test
    public void bottomBarShowsEachTabsFragmentHomeFirst() {
        MainActivity main = launchMain();
        // R.id.tb is the container that holds the current tab's fragment. Home is there before any
        // tab is chosen.
        assertTrue(main.getFragmentManager().findFragmentById(R.id.tb) instanceof HomeFragment);
        BottomNavigationBar bar = (BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar);
        List<String> labels = new ArrayList<>();
        collectTexts(bar, labels);
        // Labels are the non-empty text views under the bar, in view-tree order.
        assertEquals(Arrays.asList("首页", "词库", "生词本", "竞答", "设置"), labels);
        Class<?>[] tabs = {HomeFragment.class, LexiconFragment.class, NotebookFragment.class, QuestFragment.class, SetFragment.class};
        // Going from the last tab down makes every selectTab a change from the current tab, ending
        // back on home at index 0.
        for (int i = tabs.length - 1; i >= 0; i--) {
            bar.selectTab(i);
            idle();
            assertEquals(tabs[i], main.getFragmentManager().findFragmentById(R.id.tb).getClass());
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // Depth-first, so the order follows the layout. Empty text views add nothing.
        if (view instanceof TextView && ((TextView) view).length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    @Test
    public void chosenLexiconsShowOnHomeWithTheirPoemCount() {
        MainActivity main = launchMain();
        // Shares a poem with the system lexicon ticked below, which counts once.
        int myId = addLexicon("自选", service().getLexiconContent(1).get(0));

        // next returns the intent main started, and launch builds ShowLexicon from it.
        click(main.findViewById(R.id.changeLexBtn));
        Intent started = next(main, ShowLexicon.class);
        ShowLexicon show = launch(ShowLexicon.class, started);
        click(show.findViewById(R.id.okBtn));
        // Confirming with nothing ticked only toasts and leaves ShowLexicon open.
        assertEquals("未选中任何词库", toast());
        // Child 0 of group 0 in each list: the user lexicon just added, then the first system
        // lexicon, whose id is 1.
        clickChild((android.widget.ExpandableListView) show.findViewById(R.id.expend_list_my), 0, 0);
        clickChild((android.widget.ExpandableListView) show.findViewById(R.id.expend_list), 0, 0);
        click(show.findViewById(R.id.okBtn));
        // The positive button finishes ShowLexicon with its result, which deliver hands back to
        // main.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(show.isFinishing());
        deliver(main, started, show);

        TextView lexTv = (TextView) main.findViewById(R.id.learnLexTv);
        assertEquals(new HashSet<>(Arrays.asList("自选", "一年级下册")), new HashSet<>(Arrays.asList(lexTv.getText().toString().trim().split("\n"))));
        ViewGroup row = (ViewGroup) lexTv.getParent();
        BadgeView badge = (BadgeView) row.getChildAt(row.indexOfChild(lexTv) + 1);
        // The shared poem is counted once, so 3 is the number of distinct poems across both chosen
        // lexicons.
        assertEquals("3", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        // Ids are saved as strings in a set, so only membership is checked.
        assertEquals(new HashSet<>(Arrays.asList("" + myId, "1")), sp().getStringSet("lexIdStrSet", null));
        assertEquals(3, sp().getInt("learnLexSize", 0));

        click(main.findViewById(R.id.changeLexBtn));
        started = next(main, ShowLexicon.class);
        show = launch(ShowLexicon.class, started);
        click(show.findViewById(R.id.exitBtn));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(show).getResultCode());
        deliver(main, started, show);
        // A cancelled ShowLexicon makes main show this toast.
        assertEquals("no choosed", toast());
    }

    @Test
    public void dailyAmountIsSavedAndRemainingDaysRoundUp() {
        // Five poems in lexicon 1 are seeded before launch, because the home tab reads these keys
        // as it starts.
        sp().edit().putInt("learnLexSize", 5).putStringSet("lexIdStrSet", new HashSet<>(Arrays.asList("1"))).commit();
        MainActivity main = launchMain();
        TextView changeNum = (TextView) main.findViewById(R.id.changeNumBtn);
        EditText numEdit = (EditText) main.findViewById(R.id.numEdit);
        TextView numTv = (TextView) main.findViewById(R.id.learnNumTv);
        TextView days = (TextView) main.findViewById(R.id.showDayTv);

        // changeNumBtn toggles. The first tap shows the edit field, and the second saves and
        // relabels the button.
        click(changeNum);
        assertEquals(View.VISIBLE, numEdit.getVisibility());
        numEdit.setText("2");
        click(changeNum);
        assertEquals("2", numTv.getText().toString());
        assertEquals(2, sp().getInt("learnNum", 0));
        // Days round up: 5 poems at 2 a day is 2.5, shown as 3.
        assertEquals("3", days.getText().toString());
        assertEquals("修改日学习量", changeNum.getText().toString());

        click(changeNum);
        numEdit.setText("");
        // An empty entry keeps the saved amount of 2.
        click(changeNum);
        assertEquals(2, sp().getInt("learnNum", 0));
        assertEquals("2", numTv.getText().toString());

        click(changeNum);
        numEdit.setText("5");
        click(changeNum);
        // 5 poems at 5 a day is exactly 1 day.
        assertEquals("1", days.getText().toString());

        click(changeNum);
        // 99999999999 exceeds the int range. It is not saved, so the amount stays 5 and the days
        // stay 1.
        numEdit.setText("99999999999");
        click(changeNum);
        assertEquals(5, sp().getInt("learnNum", 0));
        assertEquals("1", days.getText().toString());
    }

    @Test
    public void learningShowsTheDailyAmountAndReturnsTheIndex() {
        MainActivity main = launchMain();
        click(main.findViewById(R.id.startLearnBtn));
        // With no lexicon chosen, the learn button only toasts.
        assertEquals("未选择词库或词库内容为空", toast());

        // Each stage edits the preferences and relaunches main, so the home tab picks up the new
        // values.
        sp().edit().putInt("learnLexSize", 3).putStringSet("lexIdStrSet", new HashSet<>(Arrays.asList("1"))).commit();
        mainController.destroy();
        main = launchMain();
        click(main.findViewById(R.id.startLearnBtn));
        assertEquals("未设定日学习量", toast());

        sp().edit().putInt("learnNum", 2).commit();
        mainController.destroy();
        main = launchMain();
        click(main.findViewById(R.id.startLearnBtn));
        Intent started = next(main, LearnActivity.class);
        assertEquals(2, started.getIntExtra("learnNum", 0));
        LearnActivity learn = launch(LearnActivity.class, started);
        ProgressBar progress = (ProgressBar) learn.findViewById(R.id.progressBar);
        assertEquals(2, progress.getMax());
        // Progress starts at 1 because the first poem is already showing.
        assertEquals(1, progress.getProgress());
        Service service = service();
        List<String> lexiconTitles = titlesOf(service.getLexiconContent(1));
        // Both poems are checked, and next is pressed only after the first, because the next tap
        // after the second ends the session.
        for (int shown = 1; shown <= 2; shown++) {
            String title = ((TextView) learn.findViewById(R.id.poetryTitleView)).getText().toString();
            assertTrue(lexiconTitles.contains(title));
            Poetry poetry = null;
            for (Poetry p : service.getLexiconContent(1)) if (p.getTitle().equals(title)) poetry = p;
            // Same "author [dynasty] group" form as PoetryAdapter, with the group printed as is.
            assertEquals(poetry.getAuthor() + " [" + poetry.getDynasty() + "] " + poetry.getGroup(),
                    ((TextView) learn.findViewById(R.id.poetryDetailView)).getText().toString());
            assertEquals(poetry.getText(), ((TextView) learn.findViewById(R.id.poetryTextView)).getText().toString());
            assertEquals(service.getRemarkAnaly(poetry.getId()), ((TextView) learn.findViewById(R.id.remarkTextView)).getText().toString());
            if (shown == 1) click(learn.findViewById(R.id.nextBth));
        }
        assertEquals(2, progress.getProgress());
        click(learn.findViewById(R.id.nextBth));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("今日学习已完成", shadowOf(done).getMessage().toString());
        click(done.getButton(DialogInterface.BUTTON_POSITIVE));
        // Finishing passes the learned ids on to AddPNActivity, one per poem learned.
        assertEquals(2, next(learn, AddPNActivity.class).getIntArrayExtra("learnedIdArr").length);
        assertEquals(Activity.RESULT_OK, shadowOf(learn).getResultCode());

        // main is paused while LearnActivity's result arrives and resumed afterwards, as when
        // coming back from another screen.
        mainController.pause();
        deliver(main, started, learn);
        mainController.resume();
        idle();
        assertEquals(2, sp().getInt("learnedIndex", 0));
        // learnedIndex moved past 2 of the 3 poems, and 1 poem left at 2 a day rounds up to 1 day.
        assertEquals("1", ((TextView) main.findViewById(R.id.showDayTv)).getText().toString());
    }

    @Test
    public void aTickedSystemLexiconRowTicksNoOtherRow() {
        ArrayList<String> groups = new ArrayList<>();
        Map<String, ArrayList<Lexicon>> data = new HashMap<>();
        // Twelve groups of twelve lexicons make both (1, 11) and (11, 1) valid rows.
        for (int group = 0; group < 12; group++) {
            groups.add("组" + group);
            ArrayList<Lexicon> lexicons = new ArrayList<>();
            for (int child = 0; child < 12; child++) lexicons.add(new Lexicon());
            data.put("组" + group, lexicons);
        }
        SysExtendListAdapter adapter = new SysExtendListAdapter(RuntimeEnvironment.getApplication(), groups, data);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        ((CheckBox) adapter.getChildView(1, 11, false, null, parent).findViewById(R.id.child_item_ck)).setChecked(true);
        // Group and child are swapped, and every call passes a null convertView, so only state
        // kept per group and child pair can tick one row and not the other.
        assertFalse(((CheckBox) adapter.getChildView(11, 1, false, null, parent).findViewById(R.id.child_item_ck)).isChecked());
        assertTrue(((CheckBox) adapter.getChildView(1, 11, false, null, parent).findViewById(R.id.child_item_ck)).isChecked());
    }

    @Test
    public void learnedPoemsGoIntoTheChosenNotebook() {
        launchMain();
        Service service = service();
        Notebook notebook = new Notebook();
        notebook.setTitle("生词本A");
        int noteId = service.addNote(notebook);
        List<Poetry> poems = service.getLexiconContent(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPNActivity.class)
                .putExtra("learnedIdArr", new int[]{poems.get(0).getId(), poems.get(1).getId()})
                .putExtra("model", "learn");
        AddPNActivity add = launch(AddPNActivity.class, intent);
        click(add.findViewById(R.id.addPNBth));
        // Ticked poems are checked before the notebook, so this toast comes first.
        assertEquals("未选中诗词", toast());
        // The ticked row's title is read back, so the final check does not depend on row order.
        View row = clickItem((ListView) add.findViewById(R.id.poetrySetListView), 0);
        String ticked = ((TextView) row.findViewById(R.id.set_item_poetytitle)).getText().toString();
        click(add.findViewById(R.id.addPNBth));
        assertEquals("未选择生词本", toast());
        click(add.findViewById(R.id.chooseNoteBtn));
        // The only notebook is 生词本A, so the dialog's positive button picks it.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("生词本A", ((TextView) add.findViewById(R.id.showNoteTv)).getText().toString());
        click(add.findViewById(R.id.addPNBth));
        assertEquals("添加至生词本A成功", toast());
        // Of the two poems, only the ticked one is added.
        assertEquals(Arrays.asList(ticked), titlesOf(service.getNoteContent(noteId)));
    }

    @Test
    public void searchListsPoemsByTitleAuthorOrTextAndOpensOneViewOnly() {
        MainActivity main = launchMain();
        click(main.findViewById(R.id.searchIcon));
        SearchActivity search = open(main, SearchActivity.class);
        SearchView searchView = (SearchView) search.findViewById(R.id.poetrySearch);
        ListView list = (ListView) search.findViewById(R.id.searchListView);
        // Passing true submits, which runs onQueryTextSubmit.
        searchView.setQuery("杜甫", true);
        idle();
        // Compared as sets, since results keep the order of getAllPoetries.
        assertEquals(new HashSet<>(Arrays.asList("望岳", "春望", "登高")), new HashSet<>(titles(list)));
        searchView.setQuery("庐山", true);
        idle();
        assertEquals(new HashSet<>(Arrays.asList("望庐山瀑布", "题西林壁")), new HashSet<>(titles(list)));

        String first = titles(list).get(0);
        clickItem(list, 0);
        ShowPoetryActivity show = open(search, ShowPoetryActivity.class);
        assertEquals(first, ((TextView) show.findViewById(R.id.resultTitleView)).getText().toString());
        // Opened with "can" set to false, the poem screen hides its delete button.
        assertEquals(View.INVISIBLE, show.findViewById(R.id.delBtn).getVisibility());
    }
}
