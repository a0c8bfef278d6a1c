package ru.tordalia.lanrano;

import com.tormenia.report.presenters.LanmenoRestrictSectionPresenter;

import java.util.HashMap;
import java.util.Map;

/** The GIBDD restriction codes' names by number: the organ that imposed one, and its kind (the report's tables). */
public final class Values {

    public static final Map<Integer, String> ORGANS = byNumber(LanmenoRestrictSectionPresenter.organNames);
    public static final Map<Integer, String> OGRKODS = byNumber(LanmenoRestrictSectionPresenter.restrictionNames);

    private Values() {
    }

    private static Map<Integer, String> byNumber(Map<String, String> names) {
        Map<Integer, String> map = new HashMap<>();
        for (Map.Entry<String, String> entry : names.entrySet()) {
            map.put(Integer.valueOf(entry.getKey()), entry.getValue());
        }
        return map;
    }
}
