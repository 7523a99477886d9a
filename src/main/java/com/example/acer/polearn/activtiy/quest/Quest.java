package com.example.acer.polearn.activtiy.quest;

import android.util.Pair;

import com.example.acer.polearn.entry.Poetry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/**
 * Builds the three question kinds used by the quiz. In every returned array, index 0 holds the
 * correct answer and the next three hold distinct wrong answers.
 */
public class Quest {

    /**
     * 填空题：在诗词中随机挖去一句，用下划线代替
     * 返回 <题目文本, {答案, 错误答案1, 错误答案2, 错误答案3, 空所在行}>
     */
    public static Pair<String, String[]> getPoQuestPair(Poetry poetry, ArrayList<Poetry> poetryList){
        // Fill-in question. One clause of one line is replaced by underscores, and three clauses
        // from random poems in poetryList serve as wrong options. When no blank or no three such
        // clauses can be found, an author question is returned instead.
        String que = "";
        Random random = new Random();
        String textStr = poetry.getText();
        // Line breaks and ASCII commas are normalised first, so the splits on "\n" and "，" below
        // treat every text alike.
        textStr=textStr.replaceAll("\\r\\n","\n");
        textStr=textStr.replaceAll(",","，");
        String[] textCol = textStr.split("\n");
        int lineY = random.nextInt(textCol.length); // 记录有空位的行，显示题目时滚动到该行
        int rowX; // xArr的x坐标

        String key = "";
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < textCol.length; i++) {
            if (i == lineY) { // 选定要填空的行位置
                // If the chosen line has none of "，。！？", it is kept as it is and lineY is moved to
                // the next index so the next iteration becomes the target. After the loop, lineY is
                // the line that actually got the blank.
                if (!(textCol[i] .contains("，")
                            || textCol[i] .contains("。") || textCol[i] .contains("！")
                            || textCol[i] .contains("？"))) { // 此行不包含“，”“。”“！”“？”，就向后顺延一行
                    lineY += 1;
                    stringBuilder.append(textCol[i].trim() + "\n");
                }else {
                    String line ;
                    line = textCol[i].trim();
                    // 。！？ all become "，" so that a single split yields the clauses. For example,
                    // "白日依山尽，黄河入海流。" gives ["白日依山尽","黄河入海流"]; split drops the trailing empty
                    // piece.
                    line = line.replaceAll("。","，");
                    line = line.replaceAll("！","，");
                    line = line.replaceAll("？","，");
                    String[] xArr = line.split("，");
                    rowX = random.nextInt(xArr.length);
                    key = xArr[rowX];
                    // Two underscores per character of the key, so a 5-character clause becomes 10
                    // underscores.
                    String lineRow = "__";
                    for (int ii = 0; ii < xArr[rowX].length()-1; ii++) {
                        lineRow += "__";
                    }
                    // replace swaps every occurrence of the key in this line, not only the chosen
                    // clause.
                    stringBuilder.append(textCol[i].trim().replace(key,lineRow)+"\n");
                }
            }else {
                stringBuilder.append(textCol[i].trim() + "\n");
            }
        }
        que = stringBuilder.toString();
        int rowY;
        // The set is seeded with the key plus "", "\r" and "\n". Size 7 is reached only when the
        // three fragments differ from each other, from the key and from these blanks. Distractor
        // texts keep their "\r", so a leftover clause can be just "\r". The loop repeats until
        // this holds, for at most 1000 rounds: a pool with fewer than three other usable fragments,
        // or an empty key (no line from lineY on has a clause mark), never gets there.
        Set<String> distractorsSet = new HashSet<>();
        int tries = 0;
        String value;
        String value2;
        String value3;
        do {
            distractorsSet.clear();
            distractorsSet.add(key.trim());
            distractorsSet.add("");
            distractorsSet.add("\r");
            distractorsSet.add("\n");
            rowY = random.nextInt(poetryList.size()); // 从集合随机选取一首诗
            Poetry p1 = poetryList.get(rowY);
            String textStr1 = p1.getText();
            textStr1 = textStr1.replaceAll(",","，");
            String[] textCol1 = textStr1.split("\n");
            int lineY1 = random.nextInt(textCol1.length);
            String line = textCol1[lineY1];
            line = line.replaceAll("。","，");
            line = line.replaceAll("！","，");
            line = line.replaceAll("？","，");
            String[] xArr = line.split("，");
            value = xArr[random.nextInt(xArr.length)]; // 产生一个错误答案
            distractorsSet.add(value.trim());

            rowY = random.nextInt(poetryList.size()); // 从集合随机选取一首诗
            Poetry p2 = poetryList.get(rowY);
            String textStr2 = p2.getText();
            textStr2 = textStr2.replaceAll(",","，");
            String[] textCol2 = textStr2.split("\n");
            int lineY2 = random.nextInt(textCol2.length);
            String line2 = textCol2[lineY2];
            line2 = line2.replaceAll("。","，");
            line2 = line2.replaceAll("！","，");
            line2 = line2.replaceAll("？","，");
            String[] xArr2 = line2.split("，");
            value2 = xArr2[random.nextInt(xArr2.length)]; // 产生一个错误答案
            distractorsSet.add(value2.trim());

            rowY = random.nextInt(poetryList.size()); // 从集合随机选取一首诗
            Poetry p3 = poetryList.get(rowY);
            String textStr3 = p3.getText();
            textStr3 = textStr3.replaceAll(",","，");
            String[] textCol3 = textStr3.split("\n");
            int lineY3 = random.nextInt(textCol3.length);
            String line3 = textCol3[lineY3];
            line3 = line3.replaceAll("。","，");
            line3 = line3.replaceAll("！","，");
            line3 = line3.replaceAll("？","，");
            String[] xArr3 = line3.split("，");
            value3 = xArr3[random.nextInt(xArr3.length)]; // 产生一个错误答案
            distractorsSet.add(value3.trim());
        }while (distractorsSet.size() != 7 && ++tries < 1000);
        if (distractorsSet.size() != 7) return getAuQuestPair(poetry);
        // Index 4 carries the blank line as text. QuestActivity recognises a fill-in question by
        // this fifth element and scrolls to that line.
        Pair<String, String[]> pair = new Pair<String, String[]>(que,new String[]{key,value,value2,value3,lineY+""});
        return pair;
    }

    /**
     * Author question: the prompt plus the full poem text. The set rejects repeats, so the loop
     * retries until the true author and three other names are all distinct.
     */
    public static Pair<String,String[]> getAuQuestPair(Poetry poetry) {

        String questTitle = "请选择以下诗词的作者( )\n\n";
        questTitle += poetry.getText();

        String current = poetry.getAuthor();

        String[] authorArr = new String[]{"李白","白居易","杜甫","李清照","曹操","辛弃疾","曹植","司马迁","纳兰性德","杨万里",
                "韩愈","黄庭坚","岳飞","司马光","杜牧","李商隐","马致远","屈原","欧阳修","李煜","陶渊明","王维",
                "刘禹锡","李商隐","晏殊","朱熹","王安石"};
        Random random = new Random();
        Set<String> distractors = new HashSet<>();
        String a1;
        String a2;
        String a3;
        do {
            distractors.clear();
            distractors.add(current);
            a1 = authorArr[random.nextInt(authorArr.length)]; // 产生一个错误答案
            distractors.add(a1);
            a2 = authorArr[random.nextInt(authorArr.length)]; // 产生一个错误答案
            distractors.add(a2);
            a3 = authorArr[random.nextInt(authorArr.length)]; // 产生一个错误答案
            distractors.add(a3);
        }while (distractors.size()!=4);

        Pair<String,String[]> pair = new Pair<>(questTitle,new String[]{current,a1,a2,a3});
        return pair;
    }

    public static Pair<String,String[]> getDyQuestPair(Poetry poetry) {

        String current = poetry.getAuthor();
        // Authors holding these markers are not a single named poet, so the question is asked
        // about 李白. The check below then forces 唐朝 so the answer matches that substitute.
        if (current.contains("未知") || current.contains("佚名") || current.contains("《") || current.contains("乐府")||current.contains("诗经")) {
            current = "李白"; // 作者未知的诗（如《诗经》、乐府诗），以李白代替
        }
        String questTitle = "诗人"+current+"所属朝代为( )\n";


        String dynasty = poetry.getDynasty();
        if (current.equals("李白")) {
            dynasty = "唐朝";
        }
        String[] dynastyArr = new String[]{"唐朝","清朝","元朝","明朝","隋朝","南北朝","汉朝","魏晋","近代","金代"};
        Set<String> dSet = new HashSet<>();
        Random random = new Random();
        String d1;
        String d2;
        String d3;
        // dynasty need not be one of dynastyArr. The loop ends once three other distinct entries
        // are drawn.
        do {
            dSet.clear();
            dSet.add(dynasty);
            d1 = dynastyArr[random.nextInt(dynastyArr.length)]; // 产生一个错误答案
            dSet.add(d1);
            d2 = dynastyArr[random.nextInt(dynastyArr.length)]; // 产生一个错误答案
            dSet.add(d2);
            d3 = dynastyArr[random.nextInt(dynastyArr.length)]; // 产生一个错误答案
            dSet.add(d3);
        }while (dSet.size()!=4);
        Pair<String, String[]> pair = new Pair<>(questTitle,new String[]{dynasty,d1,d2,d3});
        return pair;
    }
}
