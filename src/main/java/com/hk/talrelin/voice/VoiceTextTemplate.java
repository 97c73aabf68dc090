package com.hk.talrelin.voice;

import com.hk.talrelin.voice.utils.MoneyUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a VoiceBuilder into the names of the clips to play in order (each played from
 * "<name>.mp3" of the voice pack): the opening clip, the amount read the Chinese way, the unit.
 * The amount's clips are the digits "0" to "9" and ten, hundred, thousand, ten_thousand,
 * hundred_million and dot: 1005.5 gives 1 thousand 0 5 dot 5.
 */
public class VoiceTextTemplate {

    private VoiceTextTemplate() {
    }

    public static List<String> genVoiceList(VoiceBuilder voiceBuilder) {
        List<String> clips = new ArrayList<>();
        if (notEmpty(voiceBuilder.getStart())) {
            clips.add(voiceBuilder.getStart());
        }
        if (notEmpty(voiceBuilder.getMoney())) {
            List<String> amount = readMoney(voiceBuilder.getMoney());
            if (amount.isEmpty()) {
                // An amount that is no number is not announced at all.
                return clips;
            }
            clips.addAll(amount);
            if (notEmpty(voiceBuilder.getUnit())) {
                clips.add(voiceBuilder.getUnit());
            }
        }
        return clips;
    }

    private static boolean notEmpty(String text) {
        return text != null && !text.trim().isEmpty();
    }

    /** The clips of a non-negative amount; empty when it is not one. */
    private static List<String> readMoney(String money) {
        List<String> clips = new ArrayList<>();
        BigDecimal value;
        try {
            value = new BigDecimal(money.trim()).stripTrailingZeros();
        } catch (NumberFormatException e) {
            return clips;
        }
        if (value.signum() < 0 || value.compareTo(BigDecimal.valueOf(Integer.MAX_VALUE)) > 0) {
            return clips;
        }
        String whole = MoneyUtils.readInt(value.intValue());
        for (char ch : whole.toCharArray()) {
            clips.add(clipOf(ch));
        }
        String plain = value.toPlainString();
        int dot = plain.indexOf('.');
        if (dot >= 0) {
            clips.add("dot");
            for (char ch : plain.substring(dot + 1).toCharArray()) {
                clips.add(String.valueOf(ch));
            }
        }
        return clips;
    }

    private static String clipOf(char ch) {
        switch (ch) {
            case '拾':
                return "ten";
            case '佰':
                return "hundred";
            case '仟':
                return "thousand";
            case '万':
                return "ten_thousand";
            case '亿':
                return "hundred_million";
            default:
                return String.valueOf(ch);
        }
    }
}
