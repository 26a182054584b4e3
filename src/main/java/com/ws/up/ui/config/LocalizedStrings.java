/*
 * Looks up a core text by id in the row for CoreData's current language.
 */
package com.ws.up.ui.config;

import com.ws.up.frame.CoreData;

/**
 * Texts of the core (timer action names) in the app's two languages, by id; the language is
 * CoreData's (0 English, 1 Chinese).
 */
public class LocalizedStrings {
  /**
   * Both rows line up by index; id 4 is the turn-on text in each, so a new text goes at the same
   * index in both.
   */
  private static final String[][] TEXTS = {
      { "", "", "", "", "Turn on", "Turn off", "Cool white 15%", "Cool white 30%", "Cool white 100%",
          "Warm white 15%", "Warm white 30%", "Warm white 100%", "Red", "Green", "Blue", "Red breathing",
          "Green breathing", "Blue breathing", "White breathing", "Custom colour", "Daylight", "Night light",
          "Set value", "Change value", "Rainbow", "Scene 1", "Scene 2", "Scene 3", "Scene 4" },
      { "", "", "", "", "开灯", "关灯", "冷白光 15%", "冷白光 30%", "冷白光 100%", "暖白光 15%", "暖白光 30%",
          "暖白光 100%", "红色", "绿色", "蓝色", "红色呼吸", "绿色呼吸", "蓝色呼吸", "白光呼吸", "自定义颜色", "日光",
          "夜灯", "设定值", "调整值", "彩虹", "场景 1", "场景 2", "场景 3", "场景 4" } };

  public static String get(int id) {
    int lang = CoreData.getLanguage2();
    // An unknown language falls back to row 0.
    String[] t = TEXTS[lang >= 0 && lang < TEXTS.length ? lang : 0];
    // Ids outside the row, such as -1 or 29, give an empty string.
    return id >= 0 && id < t.length ? t[id] : "";
  }
}
