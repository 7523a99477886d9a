/*
 * Exercises the 生词本, 竞答 and 设置 tabs of MainActivity under Robolectric, pairing each UI step with a
 * read of the service. addNotebooks seeds two notebooks through the service before a test switches
 * to the notebook tab. type fills a dialog's EditText and presses positive, which is how every
 * name dialog here is driven. The quiz tests read the four answer buttons' texts and the colours
 * of their ColorDrawable backgrounds.
 */
package com.example.acer.polearn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.acer.polearn.activtiy.MainActivity;
import com.example.acer.polearn.activtiy.learn.AddPNActivity;
import com.example.acer.polearn.activtiy.lexicon.ShowLexicon;
import com.example.acer.polearn.activtiy.notebook.NotebookSetActivity;
import com.example.acer.polearn.activtiy.notebook.OpenNoteActivity;
import com.example.acer.polearn.activtiy.quest.QuestActivity;
import com.example.acer.polearn.entry.Notebook;
import com.example.acer.polearn.entry.Poetry;
import com.example.acer.polearn.entry.Remark;
import com.readystatesoftware.viewbadger.BadgeView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12 to 15: the 生词本, 竞答 and 设置 tabs. */
public class NotebookQuestJobsTest extends UiBase {

    /** Notebooks 甲本 with the first two poems of 一年级下册, and 乙本 with none. */
    private static int addNotebooks() {
        // One Notebook object is reused: after the first addNote its title becomes 乙本 and it is
        // added again, and the later title list shows that both notebooks exist.
        Notebook notebook = new Notebook();
        notebook.setTitle("甲本");
        int noteId = service().addNote(notebook);
        // The first two poems of lexicon 1 go into 甲本, giving the 总量：2 asserted later.
        List<Poetry> poems = service().getLexiconContent(1);
        service().addPoetryToNote(poems.get(0).getId(), noteId);
        service().addPoetryToNote(poems.get(1).getId(), noteId);
        notebook.setTitle("乙本");
        service().addNote(notebook);
        return noteId;
    }

    private static List<String> noteTitles() {
        List<String> titles = new ArrayList<>();
        for (Notebook notebook : service().getAllNotes()) titles.add(notebook.getTitle());
        return titles;
    }

    /**
     * A refused name leaves the dialog open, so the same dialog can be typed into again.
     */
    private static void type(Dialog dialog, String text) {
        find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Covers adding through addBookBth, opening 甲本's two poems, renaming and deleting in
     * NotebookSetActivity, and the main list refreshing afterwards.
     */
    @Test
    public void notebooksAreListedAddedOpenedRenamedAndDeleted() {
        launchMain();
        addNotebooks();
        MainActivity main = tab(2);
        ListView list = (ListView) main.findViewById(R.id.notebookListView);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("甲本", ((TextView) row.findViewById(R.id.item_booktitle)).getText().toString());
        assertEquals("总量：2", ((TextView) row.findViewById(R.id.item_bookdetail)).getText().toString());

        click(main.findViewById(R.id.addBookBth));
        Dialog input = dialog();
        // An empty name leaves the dialog showing with nothing added.
        type(input, "");
        assertTrue(input.isShowing());
        type(input, "甲本");
        assertEquals("生词本已存在", toast());
        type(input, "丙本");
        assertEquals("添加成功", toast());
        assertFalse(input.isShowing());
        assertEquals(Arrays.asList("甲本", "乙本", "丙本"), noteTitles());

        clickItem(list, 0);
        OpenNoteActivity note = open(main, OpenNoteActivity.class);
        assertEquals("甲本", ((TextView) note.findViewById(R.id.open_toolTitleView)).getText().toString());
        assertEquals(2, ((ListView) note.findViewById(R.id.notebookListView)).getAdapter().getCount());

        // setBtn belongs to main, so the set screen is opened from main rather than from the
        // notebook screen.
        click(main.findViewById(R.id.setBtn));
        NotebookSetActivity set = open(main, NotebookSetActivity.class);
        ListView setList = (ListView) set.findViewById(R.id.notesetListView);
        click(setList.getAdapter().getView(0, null, setList).findViewById(R.id.reBtnTextView));
        Dialog rename = dialog();
        type(rename, "乙本");
        assertEquals("生词本已存在", toast());
        type(rename, "丁本");
        assertEquals("修改成功", toast());
        View ticked = clickItem(setList, 1);
        // Scrolling away hands the ticked row's view to another row.
        setList.getAdapter().getView(0, ticked, setList);
        // Only row 1, 乙本, is deleted although its view was recycled for row 0, and the row now at
        // index 1 shows no stale tick.
        click(set.findViewById(R.id.delBookBth));
        assertEquals("删除成功", toast());
        assertEquals(Arrays.asList("丁本", "丙本"), noteTitles());
        assertFalse(((CheckBox) setList.getAdapter().getView(1, null, setList).findViewById(R.id.set_item_ck)).isChecked());

        // Pausing and resuming main makes the notebook list reflect storage, showing the 2
        // notebooks left.
        mainController.pause().resume();
        idle();
        assertEquals(2, list.getAdapter().getCount());
    }

    /**
     * 乙本 is empty, so its review button only toasts. 甲本 starts a quiz titled with the notebook
     * name plus 复习, with progress max 2 for its two poems and four answers.
     */
    @Test
    public void reviewAsksAboutTheNotebooksPoemsAndRefusesAnEmptyOne() {
        launchMain();
        addNotebooks();
        MainActivity main = tab(2);
        ListView list = (ListView) main.findViewById(R.id.notebookListView);
        click(list.getAdapter().getView(1, null, list).findViewById(R.id.reviewBtnTextView));
        assertEquals("当前生词本中无诗词", toast());

        click(list.getAdapter().getView(0, null, list).findViewById(R.id.reviewBtnTextView));
        QuestActivity quest = open(main, QuestActivity.class);
        assertEquals("甲本复习", ((TextView) quest.findViewById(R.id.toolTitleView)).getText().toString());
        assertEquals(2, ((ProgressBar) quest.findViewById(R.id.questProgressBar)).getMax());
        assertFalse(((TextView) quest.findViewById(R.id.questionText)).getText().toString().isEmpty());
        assertEquals(4, answers(quest).size());
    }

    /**
     * Fails on any empty answer text and collects the texts in a set, so a size of 4 proves the
     * four answers are distinct.
     */
    private static HashSet<String> answers(QuestActivity quest) {
        HashSet<String> answers = new HashSet<>();
        for (int id : new int[]{R.id.ans1, R.id.ans2, R.id.ans3, R.id.ans4}) {
            String text = ((Button) quest.findViewById(id)).getText().toString();
            assertFalse(text.isEmpty());
            answers.add(text);
        }
        return answers;
    }

    /**
     * Casts the background to ColorDrawable so its colour can be compared with the rightAns and
     * worngAns resources.
     */
    private static int color(QuestActivity quest, int buttonId) {
        return ((ColorDrawable) quest.findViewById(buttonId).getBackground()).getColor();
    }

    /**
     * Two system lexicons are chosen in ShowLexicon, and their combined count of 7 becomes both
     * the badge and the default question count. Invalid counts are ignored before 2 is set. The
     * quiz then runs two questions and reports the score.
     */
    @Test
    public void quizOverChosenLexiconsColoursAnswersScoresAndPassesOnTheMissed() {
        MainActivity main = launchMain();
        tab(3);
        click(main.findViewById(R.id.questChooseLexBtn));
        Intent started = next(main, ShowLexicon.class);
        ShowLexicon show = launch(ShowLexicon.class, started);
        clickChild((ExpandableListView) show.findViewById(R.id.expend_list), 0, 0);
        clickChild((ExpandableListView) show.findViewById(R.id.expend_list), 0, 1);
        click(show.findViewById(R.id.okBtn));
        // Confirming the choice raises a dialog whose positive button completes it; deliver then
        // returns ShowLexicon's result to main.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        deliver(main, started, show);
        TextView chosen = (TextView) main.findViewById(R.id.choosedLexTv);
        assertEquals(new HashSet<>(Arrays.asList("一年级下册", "二年级上册")),
                new HashSet<>(Arrays.asList(chosen.getText().toString().trim().split("\n"))));
        ViewGroup row = (ViewGroup) chosen.getParent();
        // The badge is the view right after the chosen-lexicon text in its parent row.
        assertEquals("7", ((BadgeView) row.getChildAt(row.indexOfChild(chosen) + 1)).getText().toString());
        TextView numTv = (TextView) main.findViewById(R.id.questNumTv);
        assertEquals("7", numTv.getText().toString());

        Button change = (Button) main.findViewById(R.id.changeBtn);
        EditText numEd = (EditText) main.findViewById(R.id.questNumEd);
        // Each pair of changeBtn clicks wraps one edit of questNumEd. A minus sign, 0 and
        // 99999999999, which exceeds an int, each leave 7; only 2 is accepted.
        click(change);
        numEd.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MINUS));
        numEd.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MINUS));
        click(change);
        assertEquals("7", numTv.getText().toString());
        click(change);
        numEd.setText("0");
        click(change);
        assertEquals("7", numTv.getText().toString());
        click(change);
        numEd.setText("99999999999");
        click(change);
        assertEquals("7", numTv.getText().toString());
        click(change);
        numEd.setText("2");
        click(change);
        assertEquals("2", numTv.getText().toString());

        click(main.findViewById(R.id.startQuestBtn));
        QuestActivity quest = open(main, QuestActivity.class);
        ProgressBar progress = (ProgressBar) quest.findViewById(R.id.questProgressBar);
        assertEquals(2, progress.getMax());
        int rightColor = ContextCompat.getColor(quest, R.color.rightAns);
        int wrongColor = ContextCompat.getColor(quest, R.color.worngAns);
        int right = 0;
        int[] buttons = {R.id.ans1, R.id.ans2, R.id.ans3, R.id.ans4};
        // Each round answers with button 1. Exactly one button must turn the right colour, and
        // button 1 is either that one, counted in right, or shows the wrong colour.
        for (int question = 1; question <= 2; question++) {
            assertEquals(question, progress.getProgress());
            assertEquals(4, answers(quest).size());
            click(quest.findViewById(R.id.ans1));
            int rightShown = 0;
            for (int id : buttons) if (color(quest, id) == rightColor) rightShown++;
            assertEquals(1, rightShown);
            if (color(quest, R.id.ans1) == rightColor) right++;
            else assertEquals(wrongColor, color(quest, R.id.ans1));
            click(quest.findViewById(R.id.next));
        }
        // The score dialog reports right/2. Its positive button starts AddPNActivity with the ids
        // of the 2 - right missed poems and finishes the quiz.
        AlertDialog score = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("本轮正确率" + right + "/2", shadowOf(score).getMessage().toString());
        click(score.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(2 - right, next(quest, AddPNActivity.class).getIntArrayExtra("learnedIdArr").length);
        assertTrue(quest.isFinishing());
    }

    /**
     * The poem 孤诗 is added only to 临时, which is then deleted, so no lexicon holds it, yet the
     * total still counts 24 seeded poems plus it, 25.
     */
    @Test
    public void settingsTabRemovesPoemsThatNothingHoldsWithTheirRemarks() {
        launchMain();
        Poetry own = new Poetry();
        own.setTitle("孤诗");
        own.setAuthor("某人");
        own.setDynasty("宋朝");
        own.setText("远山含落日，近水映残霞。");
        Remark remark = new Remark();
        remark.setAnaly("孤注");
        own.setRemark(remark);
        int lexId = addLexicon("临时", own);
        int orphanId = service().getLexiconContent(lexId).get(0).getId();
        service().delLexicon(lexId);
        assertEquals(25, service().getAllPoetries().size());

        MainActivity main = tab(4);
        // The settings button deletes such unheld poems, bringing the count back to 24 and leaving
        // an empty remark analysis for the orphan's id.
        click(main.findViewById(R.id.delSingleBtn));
        assertEquals("已删除孤立诗词", toast());
        assertEquals(24, service().getAllPoetries().size());
        assertEquals("", service().getRemarkAnaly(orphanId));
    }
}
