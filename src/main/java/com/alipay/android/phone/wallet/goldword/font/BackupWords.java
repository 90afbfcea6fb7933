package com.alipay.android.phone.wallet.goldword.font;

import android.text.TextUtils;

import com.alipay.android.phone.wallet.goldword.util.Misc;
import com.alipay.android.phone.wallet.goldword.util.SharedPreferencesMgr;
import com.alipay.giftprod.biz.word.crowd.vo.WordDetailVO;
import com.alipay.giftprod.biz.word.crowd.vo.WordModelVO;
import com.alipay.mobile.beehive.eventbus.EventBusManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * The word groups waiting for the word wall: groups from the words query (top words first) and,
 * when they run out, random words the font can draw. A word passed in from outside leads the
 * first random group.
 */
public class BackupWords {
    private static final int GROUP_SIZE = 5;

    public final List<List<WordDetailVO>> wordGroups = new LinkedList<List<WordDetailVO>>();
    /** When no more groups than this are left, more are asked for. */
    public int queryMoreThreshold = 2;
    /** The words shown this session; saved when the page closes. */
    public List<WordDetailVO> pickedWords;
    private String outerUnicode;
    private final Random random = new Random();

    public static BackupWords fromOuterUnicode(String unicode) {
        BackupWords words = new BackupWords();
        words.outerUnicode = unicode;
        words.pickedWords = SharedPreferencesMgr.getUsedWords();
        if (words.pickedWords == null) {
            words.pickedWords = new ArrayList<WordDetailVO>();
        }
        return words;
    }

    /** Tells the page that the groups are running low. */
    public static void notifyNotSufficient() {
        EventBusManager.getInstance().postByName("BackupWordsNotSufficient");
    }

    public void offerRpcResult(List<WordModelVO> models) {
        if (models == null) {
            return;
        }
        for (WordModelVO model : models) {
            List<WordDetailVO> group = supportedWords(model);
            if (!group.isEmpty()) {
                wordGroups.add(group);
            }
        }
    }

    /** Top words go before the groups already waiting, in the order given. */
    public void offerTopWords(List<WordModelVO> models) {
        if (models == null) {
            return;
        }
        for (int i = models.size() - 1; i >= 0; i--) {
            List<WordDetailVO> group = supportedWords(models.get(i));
            if (!group.isEmpty()) {
                wordGroups.add(0, group);
            }
        }
    }

    private static List<WordDetailVO> supportedWords(WordModelVO model) {
        List<WordDetailVO> group = new ArrayList<WordDetailVO>();
        if (model != null && model.words != null) {
            for (WordDetailVO word : model.words) {
                if (word != null && FontManager.getInstance().isSupportedUnicode(word.unicode)) {
                    group.add(word);
                }
            }
        }
        return group;
    }

    /** A group of random drawable words, not repeating the words picked before. */
    public List<WordDetailVO> randomWords() {
        List<String> candidates = new ArrayList<String>(FontManager.getInstance().supportedUnicodes);
        Set<String> used = new HashSet<String>();
        if (pickedWords != null) {
            for (WordDetailVO word : pickedWords) {
                if (word != null && word.unicode != null) {
                    used.add(word.unicode.toLowerCase());
                }
            }
        }
        List<WordDetailVO> group = new ArrayList<WordDetailVO>();
        if (!TextUtils.isEmpty(outerUnicode) && FontManager.getInstance().isSupportedUnicode(outerUnicode)) {
            group.add(toWord(outerUnicode.toLowerCase()));
            used.add(outerUnicode.toLowerCase());
            outerUnicode = null;
        }
        int tries = 0;
        while (group.size() < GROUP_SIZE && !candidates.isEmpty() && tries++ < candidates.size() * 2) {
            String unicode = candidates.get(random.nextInt(candidates.size()));
            if (used.add(unicode)) {
                group.add(toWord(unicode));
            }
        }
        return group;
    }

    private static WordDetailVO toWord(String unicode) {
        WordDetailVO word = new WordDetailVO();
        word.unicode = unicode;
        word.word = Misc.decodeHexCodePoint(unicode);
        return word;
    }
}
