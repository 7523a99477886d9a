/*
 * Checks the question builders of Quest and the limits that the quiz and learn screens set,
 * driving the app through UiBase under Robolectric. The first two tests call the static Quest
 * builders directly and compare each returned Pair with the poem texts. The others launch
 * QuestActivity or LearnActivity with Intent extras, then read the progress bar, the latest dialog
 * and the result Intent. Tests that read stored poems through Service start MainActivity first
 * with launchMain; the fill-in stress test builds its own pool and needs neither.
 */
package com.example.acer.polearn;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.acer.polearn.activtiy.learn.AddPNActivity;
import com.example.acer.polearn.activtiy.learn.LearnActivity;
import com.example.acer.polearn.activtiy.quest.Quest;
import com.example.acer.polearn.activtiy.quest.QuestActivity;
import com.example.acer.polearn.entry.Poetry;
import com.example.acer.polearn.service.Service;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the learn and quiz screens rest on: the question makers, counts and limits. */
public class ScreenRulesTest extends UiBase {

    @Test
    public void questionMakersPutTheAnswerFirstBesideThreeDistinctWrongOnes() {
        launchMain();
        ArrayList<Poetry> all = new ArrayList<>(service().getAllPoetries());
        StringBuilder allText = new StringBuilder();
        // allText joins every poem, so each offered option can be checked as a substring of some
        // poem and not only of the one asked about.
        for (Poetry poetry : all) allText.append(poetry.getText());
        for (Poetry poetry : all) {
            // first is the poem text with one line blanked; second holds four clause options with
            // the answer at index 0, then the blanked line's index as a string at index 4.
            Pair<String, String[]> fill = Quest.getPoQuestPair(poetry, all);
            String[] answers = fill.second;
            assertEquals(5, answers.length);
            // Only the four options must be distinct; the line number at index 4 is left out of
            // the set.
            assertEquals(4, new HashSet<>(Arrays.asList(answers).subList(0, 4)).size());
            for (int i = 0; i < 4; i++) {
                assertFalse(answers[i].trim().isEmpty());
                assertTrue(allText.indexOf(answers[i]) >= 0);
            }
            int line = Integer.parseInt(answers[4]);
            // The answer must come from the very line that answers[4] names, and that same line in
            // first must hide it.
            assertTrue(poetry.getText().split("\n")[line].contains(answers[0]));
            String blanked = fill.first.split("\n")[line];
            // Each character of the answer becomes "__", so a five-character clause such as 床前明月光
            // must appear as ten underscores in a row.
            assertTrue(blanked.contains(String.join("", Collections.nCopies(answers[0].length(), "__"))));
            assertFalse(blanked.contains(answers[0]));

            // An author question keeps the whole text in its prompt, puts the true author at index
            // 0 and offers four distinct names.
            Pair<String, String[]> author = Quest.getAuQuestPair(poetry);
            assertEquals(poetry.getAuthor(), author.second[0]);
            assertEquals(4, new HashSet<>(Arrays.asList(author.second)).size());
            assertTrue(author.first.contains(poetry.getText()));

            Pair<String, String[]> dynasty = Quest.getDyQuestPair(poetry);
            // 李白 is always expected to be asked as 唐朝, whatever dynasty the stored poem carries;
            // any other author is expected to give the poem's own dynasty.
            String expected = poetry.getAuthor().equals("李白") ? "唐朝" : poetry.getDynasty();
            assertEquals(expected, dynasty.second[0]);
            assertEquals(4, new HashSet<>(Arrays.asList(dynasty.second)).size());
            assertEquals("诗人" + poetry.getAuthor() + "所属朝代为( )\n", dynasty.first);
        }
        // A poem by 佚名 is not asked about 佚名: the prompt and the answer become those for 李白, even
        // though the dynasty set here is 汉朝.
        Poetry anonymous = new Poetry();
        anonymous.setAuthor("佚名");
        anonymous.setDynasty("汉朝");
        Pair<String, String[]> dynasty = Quest.getDyQuestPair(anonymous);
        assertEquals("诗人李白所属朝代为( )\n", dynasty.first);
        assertEquals("唐朝", dynasty.second[0]);
    }

    @Test
    public void fillInQuestionsEndOnEveryClauseMarkKeepEveryLineAndNeverRepeatTheAnswer() throws Throwable {
        // The pool mixes full-width and ASCII clause marks, exclamation marks and a line with no
        // clause mark, so the blanking meets each way a line can end.
        ArrayList<Poetry> pool = new ArrayList<>();
        for (String text : new String[]{"长歌声未歇，短梦已成空。\n归去兮！",
                "大风起兮云飞扬！威加海内兮归故乡！安得猛士兮守四方！", "其一\n孤灯照夜雨，独坐听寒更。",
                "远树含烟碧, 遥山带雨青.\n扁舟随浪去, 何处是长亭."}) {
            Poetry poetry = new Poetry();
            poetry.setText(text);
            pool.add(poetry);
        }
        // An assertion failing on the worker thread would not fail the test by itself, so the
        // Throwable is kept here and rethrown on the test thread.
        Throwable[] failure = new Throwable[1];
        // A question that never returns spins without heeding interrupts, so the calls run on a
        // daemon thread that the test gives up on.
        Thread calls = new Thread(() -> {
            try {
                // Each poem is asked 1000 times, so a rule that breaks only on some calls has many
                // chances to show.
                for (int call = 0; call < 1000; call++) {
                    for (Poetry poetry : pool) {
                        Pair<String, String[]> fill = Quest.getPoQuestPair(poetry, pool);
                        // ASCII commas are turned into full-width ones before comparing, because
                        // every line other than the blanked one must match the shown text exactly,
                        // and only the blanked line may hold "__".
                        String[] lines = poetry.getText().replace(",", "，").split("\n");
                        String[] shown = fill.first.split("\n");
                        int blankLine = Integer.parseInt(fill.second[4]);
                        assertEquals(lines.length, shown.length);
                        for (int i = 0; i < lines.length; i++) {
                            assertEquals(i == blankLine, shown[i].contains("__"));
                            if (i != blankLine) assertEquals(lines[i], shown[i]);
                        }
                        HashSet<String> answers = new HashSet<>();
                        // Options are trimmed before the distinctness check, so two options that
                        // differ only by spaces count as the same.
                        for (int i = 0; i < 4; i++) answers.add(fill.second[i].trim());
                        assertEquals(4, answers.size());
                    }
                }
                // A lone two-clause poem offers no three other clauses, and a text with no clause
                // mark has no blank: each gets an author question instead.
                Poetry couplet = new Poetry();
                couplet.setAuthor("某人");
                couplet.setText("孤雁不饮啄，飞鸣声念群。");
                Poetry unmarked = new Poetry();
                unmarked.setAuthor("某人");
                unmarked.setText("其二");
                // The couplet is asked against a pool of only itself, and 其二 against the full
                // pool; both must come back in the author shape, with 某人 at index 0 and four
                // entries rather than five.
                for (Pair<String, String[]> author : Arrays.asList(Quest.getPoQuestPair(couplet,
                        new ArrayList<>(Arrays.asList(couplet))), Quest.getPoQuestPair(unmarked, pool))) {
                    assertEquals(Arrays.asList("某人", 4), Arrays.asList(author.second[0], author.second.length));
                }
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        // As a daemon, a thread stuck in a question cannot keep the JVM running after the test
        // ends.
        calls.setDaemon(true);
        calls.start();
        // Waits at most 60 seconds; a thread still alive after that means a call never returned.
        calls.join(60000);
        assertFalse("a fill-in question never returned", calls.isAlive());
        // Rethrowing the kept Throwable makes the report show the real assertion from the worker
        // thread.
        if (failure[0] != null) throw failure[0];
    }

    /**
     * questNum is 0 and the given lexicon ids go in as idArray; calling with no ids passes an
     * empty array, which means no lexicon was chosen.
     */
    private static QuestActivity quiz(int... lexIds) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestActivity.class)
                .putExtra("questNum", 0).putExtra("toolTile", "竞答").putExtra("idArray", lexIds);
        return launch(QuestActivity.class, intent);
    }

    @Test
    public void aQuizOverAnEmptyLexiconOpensAndScoresNothing() {
        launchMain();
        QuestActivity quest = quiz(addLexicon("空"));
        // Tapping next on a quiz with no poems ends the round at once, and the score reads 0 of 0.
        click(quest.findViewById(R.id.next));
        assertEquals("本轮正确率0/0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void quizWithoutLexiconsAsksAllPoemsOrAHundredPast150() {
        launchMain();
        // With no lexicon chosen, the quiz covers every stored poem, 24 right after start.
        assertEquals(24, ((ProgressBar) quiz().findViewById(R.id.questProgressBar)).getMax());

        Service service = service();
        int lexId = addLexicon("练习");
        // 130 new poems bring the store to 154 (24 + 130), and the quiz is then capped at 100
        // questions instead of covering all of them.
        for (int i = 0; i < 130; i++) {
            Poetry poetry = new Poetry();
            poetry.setTitle("题" + i);
            poetry.setAuthor("作者" + i);
            poetry.setDynasty("唐朝");
            // Title, author and text all carry i, so no new poem matches an earlier one and each
            // is stored as its own row.
            poetry.setText("第" + i + "首甲乙，丙丁戊己" + i + "。\n庚辛壬癸" + i + "，子丑寅卯" + i + "。");
            service.addPoetryToLex(poetry, lexId);
        }
        assertEquals(154, service.getAllPoetries().size());
        assertEquals(100, ((ProgressBar) quiz().findViewById(R.id.questProgressBar)).getMax());
    }

    /**
     * IdArr names the single lexicon to learn, learnNum is how many poems to show, and
     * learnedIndex is the position to start from.
     */
    private static LearnActivity learn(int lexId, int learnNum, int learnedIndex) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LearnActivity.class)
                .putExtra("IdArr", new int[]{lexId}).putExtra("learnNum", learnNum).putExtra("learnedIndex", learnedIndex);
        return launch(LearnActivity.class, intent);
    }

    @Test
    public void learningStopsAtTheLexiconsEndShowingRemarksOnlyWhereThereAreSome() {
        launchMain();
        Service service = service();
        // 二年级上册 holds four poems, two of them with a remark.
        LearnActivity learn = learn(2, 9, 1);
        ProgressBar progress = (ProgressBar) learn.findViewById(R.id.progressBar);
        assertEquals(3, progress.getMax());
        List<Integer> visibilities = new ArrayList<>();
        for (int shown = 0; shown < 3; shown++) {
            String title = ((TextView) learn.findViewById(R.id.poetryTitleView)).getText().toString();
            String remark = "";
            for (Poetry poetry : service.getLexiconContent(2)) {
                // The remark is found by matching the shown title against the lexicon's poems; an
                // empty string stands for no remark.
                if (poetry.getTitle().equals(title)) remark = service.getRemarkAnaly(poetry.getId());
            }
            int visibility = learn.findViewById(R.id.remarkBlock).getVisibility();
            assertEquals(remark.isEmpty() ? View.GONE : View.VISIBLE, visibility);
            visibilities.add(visibility);
            click(learn.findViewById(R.id.nextBth));
        }
        // Both states must occur, so the visibility check cannot pass on only one of them.
        assertTrue(visibilities.contains(View.GONE) && visibilities.contains(View.VISIBLE));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("今日学习已完成", shadowOf(done).getMessage().toString());
        click(done.getButton(DialogInterface.BUTTON_POSITIVE));
        // Starting at 1 and showing 3 poems ends at index 4, the lexicon's end, which is handed
        // back as learnedIndex.
        assertEquals(4, shadowOf(learn).getResultIntent().getIntExtra("learnedIndex", -1));
    }

    @Test
    public void finishedLexiconOffersToStartAgainFromItsFirstPoem() {
        launchMain();
        // Index 3 is already past lexicon 1's three poems, so the screen opens by offering to
        // start again; after yes, it shows learnNum 2 poems from the first one, with progress at
        // 1.
        LearnActivity learn = learn(1, 2, 3);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("本词库内容已学习完成，是否重新学习", shadowOf(again).getMessage().toString());
        click(again.getButton(DialogInterface.BUTTON_POSITIVE));
        ProgressBar progress = (ProgressBar) learn.findViewById(R.id.progressBar);
        assertEquals(2, progress.getMax());
        assertEquals(1, progress.getProgress());
        // getLexiconContent over a set gives the order the screen uses, so its first title must be
        // the one shown.
        List<Poetry> order = service().getLexiconContent(new HashSet<>(Arrays.asList(1)));
        assertEquals(order.get(0).getTitle(), ((TextView) learn.findViewById(R.id.poetryTitleView)).getText().toString());

        // With learnNum at the lexicon's size, every poem is shown again.
        learn = learn(1, 3, 3);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        for (int shown = 1; shown <= 3; shown++) click(learn.findViewById(R.id.nextBth));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(3, next(learn, AddPNActivity.class).getIntArrayExtra("learnedIdArr").length);

        // An empty lexicon has no poem to start again from.
        learn = learn(addLexicon("空"), 0, 0);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(0, ((ProgressBar) learn.findViewById(R.id.progressBar)).getProgress());
    }
}
