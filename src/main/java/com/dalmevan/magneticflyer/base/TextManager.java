/*
 * Supplies fixed UI strings: five main-menu button labels in a new array per call, and a level
 * caption such as "Lvl: 3" for 3.
 */
package com.dalmevan.magneticflyer.base;

public class TextManager {

    public String[] getButtonsMainMenuName(){
        return new String[]{"Кампания",
                            "Бесконечные",
                            "Статистика",
                            "Рекорды",
                            "Настройки"};
    }

    public static String getLvlName(int lvlCount){
        return "Lvl: "+lvlCount;
    }

}
