/*
 * Sets up the app's main screen and, once per value of a preference key, replaces the app database
 * file with the copy bundled in assets. Before overwriting, it reads the user's notebooks and
 * lexicons, with their poems, out of the existing file. After the copy it adds them back through
 * DatabaseManager, linking poems to the ids the new rows receive. The screen itself is a five-tab
 * bottom bar whose selection swaps fragment instances held in fields into the container R.id.tb.
 */
package com.example.acer.polearn.activtiy;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Pair;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.example.acer.polearn.R;
import com.example.acer.polearn.activtiy.lexicon.LexiconFragment;
import com.example.acer.polearn.activtiy.notebook.NotebookFragment;
import com.example.acer.polearn.activtiy.quest.QuestFragment;
import com.example.acer.polearn.activtiy.set.SetFragment;
import com.example.acer.polearn.dao.DatabaseManager;
import com.example.acer.polearn.entry.Lexicon;
import com.example.acer.polearn.entry.Notebook;
import com.example.acer.polearn.entry.Poetry;
import com.example.acer.polearn.entry.Remark;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends AppCompatActivity implements BottomNavigationBar.OnTabSelectedListener {
    /**
     * Tab the bar starts on; 0 matches the home fragment that setDefaultFragment shows first.
     */
    int lastSelectedPosition = 0;
    private BottomNavigationBar bottomNavigationBar;
    /**
     * One instance per tab, built in setDefaultFragment and reused by onTabSelected, so switching
     * tabs keeps the same fragment objects instead of creating new ones.
     */
    private HomeFragment mHomeFragment;
    private LexiconFragment mlexiconFragment;
    private NotebookFragment mnotebookFragment;
    private QuestFragment mquestFragment;
    private SetFragment msetFragment;
    private String TAG = MainActivity.class.getSimpleName();
    /**
     * Preferences file holding one boolean per database version key.
     */
    private SharedPreferences upSP;
    private boolean updateDB = false;

    private DatabaseManager databaseManager;
    /**
     * Snapshot of notebooks and their poems, read from the old file before it is overwritten and
     * then added to the new one.
     */
    private ArrayList<Notebook> tempNoteList = new ArrayList<>();
    private ArrayList<Pair<Notebook, ArrayList<Poetry>>> tempdata = new ArrayList<Pair<Notebook, ArrayList<Poetry>>>();

    /**
     * User lexicons and their poems from the old file. The map is keyed by the same Lexicon
     * objects held in the list, and the re-add loop looks them up with those objects.
     */
    private ArrayList<Lexicon> tempUserLexList = new ArrayList<Lexicon>();
    private HashMap<Lexicon, ArrayList<Poetry>> userLexMap = new HashMap<Lexicon, ArrayList<Poetry>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        databaseManager = new DatabaseManager(this);
        // Directory of the database path plus a trailing slash, so that DB_PATH + DB_NAME names
        // the database file itself.
        String DB_PATH = getDatabasePath("podb.db").getParent() + "/";
        String DB_NAME = "podb.db";
        upSP = getSharedPreferences("update", MODE_PRIVATE);
        // Preference key marking that this database copy has been installed. A key never set
        // before reads as false, so changing it makes every install copy and migrate once more.
        String checkVersion = "update4";

        File dbFile = new File(DB_PATH + DB_NAME);
        // With no database file there is nothing to snapshot. Only the directory is made, the temp
        // lists stay empty, and the asset copy below creates the file.
        if (!dbFile.exists()) {
            File dbDir = new File(DB_PATH);
            if (!dbDir.exists()) {
                dbDir.mkdir();
            }
            System.out.println("创建数据库文件夹");
        } else {
            // Snapshot only when the same flag will trigger the copy below, so the reads happen
            // while the old file is still in place.
            if (!upSP.getBoolean(checkVersion, false)) {
                tempNoteList = (ArrayList<Notebook>) databaseManager.getAllNote();
                for (Notebook nte : tempNoteList) {
                    ArrayList<Poetry> tempsonnetList = (ArrayList<Poetry>) databaseManager.getNoteContent(nte.getId());
                    tempdata.add(new Pair<Notebook, ArrayList<Poetry>>(nte, tempsonnetList));
                }
                tempUserLexList = (ArrayList<Lexicon>) databaseManager.getLexiconList(0);
                for (Lexicon lex: tempUserLexList) {
                    ArrayList<Poetry> tempSonnetList = (ArrayList<Poetry>)databaseManager.getLexiconContent(lex.getId());
                    for (int i=0;i<tempSonnetList.size();i++) {
                        // The analysis is read now, before the file is replaced, and carried on
                        // the Poetry object that addPoetryToLex receives later. An empty string
                        // leaves the poem without a Remark.
                        String analy = databaseManager.getRemarkAnaly(tempSonnetList.get(i).getId());
                        if (!"".equals(analy)){
                            Remark remark = new Remark();
                            remark.setAnaly(analy);
                            tempSonnetList.get(i).setRemark(remark);
                        }
                    }
                    userLexMap.put(lex,tempSonnetList);
                }
            }
        }
        if (!upSP.getBoolean(checkVersion, false)) {
            System.out.println("转写数据库文件");
            // The flag is committed only once the copy has finished. If the copy throws, the
            // snapshot is not inserted into whatever file is present, and the next launch tries
            // again.
            try {
                // FileOutputStream truncates the existing file, so the asset replaces the old
                // database byte for byte, read in 10240-byte chunks until read reports the end.
                InputStream is = this.getBaseContext().getAssets().open(DB_NAME);
                OutputStream os = new FileOutputStream(DB_PATH + DB_NAME);
                int length;
                byte[] buffer = new byte[1024 * 10];
                while ((length = is.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }
                os.flush();
                os.close();
                is.close();
                SharedPreferences.Editor editor = upSP.edit();
                editor.putBoolean(checkVersion, true);
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
                // Clearing tempUserLexList is enough for lexicons, because the re-add loop walks
                // that list and only then consults userLexMap.
                tempdata.clear();
                tempUserLexList.clear();
            }

            if (tempdata.size() > 0) {//说明之前有开启过软件
                for (int i = 0; i < tempdata.size(); i++) {
                    // Poems are linked to the id addNote returns, not to the id the snapshot held;
                    // poem ids from the old file are reused unchanged.
                    int newNoteId = databaseManager.addNote(tempdata.get(i).first);
                    ArrayList<Poetry> tempContentList = tempdata.get(i).second;
                    if (tempContentList != null && tempContentList.size() > 0) {
                        for (int j = 0; j < tempContentList.size(); j++) {
                            databaseManager.addPoetryToNote(tempContentList.get(j).getId(), newNoteId);
                        }
                    }
                }
            }
            if (tempUserLexList.size()>0) {
                for (int i=0;i<tempUserLexList.size();i++) {
                    Lexicon lex = tempUserLexList.get(i);
                    // As with notebooks, each lexicon is inserted anew, and its poems, with any
                    // attached Remark, are linked under the returned id.
                    int newLexId = databaseManager.addLexicon(lex);
                    ArrayList<Poetry> tempContentList = userLexMap.get(lex);
                    if (tempContentList!=null&&tempContentList.size()>0) {
                        for (int j=0;j<tempContentList.size();j++) {
                            databaseManager.addPoetryToLex(tempContentList.get(j),newLexId);
                        }
                    }
                }

            }
        }
        bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);

        bottomNavigationBar.setTabSelectedListener(this).setMode(BottomNavigationBar.MODE_FIXED).setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC).setActiveColor("#FF107FFD");
        // Items are added in the order that gives positions 0 to 4, which the switch in
        // onTabSelected maps to fragments. Reordering the items needs the switch reordered to
        // match.
        bottomNavigationBar
                .addItem(new BottomNavigationItem(R.drawable.ic_home, "首页"))
                .addItem(new BottomNavigationItem(R.drawable.ic_book, "词库"))
                .addItem(new BottomNavigationItem(R.drawable.ic_chrome_readerp, "生词本"))
                .addItem(new BottomNavigationItem(R.drawable.ic_question_answer, "竞答"))
                .addItem(new BottomNavigationItem(R.drawable.ic_settings, "设置"))
                .setFirstSelectedPosition(lastSelectedPosition)
                .initialise();

        setDefaultFragment();
    }

    /**
     * Builds all five fragments up front, so onTabSelected normally finds them set and reuses
     * them, then shows the home fragment in R.id.tb.
     */
    private void setDefaultFragment() {
        FragmentManager fm = this.getFragmentManager();

        FragmentTransaction transaction = fm.beginTransaction();
        mHomeFragment = HomeFragment.newInstance("首页");
        mlexiconFragment = LexiconFragment.newInstance("词库");
        mnotebookFragment = NotebookFragment.newInstance("生词本");
        mquestFragment = QuestFragment.newInstance("竞答");
        msetFragment = SetFragment.newInstance("设置");
        transaction.replace(R.id.tb, mHomeFragment);

        transaction.commit();

    }

    /**
     * Replaces whatever fragment is in R.id.tb with the one for the tapped position. A position
     * outside 0 to 4 matches no case and commits an empty transaction.
     */
    @Override
    public void onTabSelected(int position) {
        Log.d(TAG, "onTabSelected() called with: position = [" + position + "]");
        FragmentManager fm = this.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        switch (position) {
            case 0:
                if (mHomeFragment == null) {
                    mHomeFragment = HomeFragment.newInstance("首页");
                }
                transaction.replace(R.id.tb, mHomeFragment);
                break;
            case 1:
                if (mlexiconFragment == null) {
                    mlexiconFragment = LexiconFragment.newInstance("词库");
                }
                transaction.replace(R.id.tb, mlexiconFragment);
                break;
            case 2:
                if (mnotebookFragment == null) {
                    mnotebookFragment = NotebookFragment.newInstance("生词本");
                }
                transaction.replace(R.id.tb, mnotebookFragment);
                break;
            case 3:
                if (mquestFragment == null) {
                    mquestFragment = QuestFragment.newInstance("竞答");
                }
                transaction.replace(R.id.tb, mquestFragment);
                break;
            case 4:
                if (msetFragment == null) {
                    msetFragment = SetFragment.newInstance("设置");
                }
                transaction.replace(R.id.tb, msetFragment);
                break;
        }
        transaction.commit();
    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {

    }



    /**
     * Reports whether a file named pt, after trimming, sits at the top level of the assets.
     * Subfolders are not searched, and a failure to list the assets returns false after printing
     * the stack trace.
     */
    private boolean beAssetsFile(String pt) {
        AssetManager aMan = this.getAssets();
        try {
            String fileList[] = aMan.list("");
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].equals(pt.trim())) {
                    System.out.println(pt + "文件存在");
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println("不存在！");
        return false;
    }
}
