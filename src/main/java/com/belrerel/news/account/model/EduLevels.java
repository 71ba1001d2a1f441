package com.belrerel.news.account.model;

/**
 * Education levels 1 to 8 as UserEduSelectActivity returns them; toString gives the label.
 */
public enum EduLevels {

    ELEMENTARY(1, "小学"),
    MIDDLE(2, "初中"),
    HIGH(3, "高中"),
    JUNIOR(4, "大专"),
    BACHELOR(5, "本科"),
    MASTER(6, "硕士"),
    PHD(7, "博士"),
    OTHER(8, "其它");

    private final int level;
    private final String label;

    EduLevels(int level, String label) {
        this.level = level;
        this.label = label;
    }

    /**
     * A level outside 1 to 8 gives OTHER.
     */
    public static EduLevels fromLevel(int level) {
        for (EduLevels edu : values()) {
            if (edu.level == level) {
                return edu;
            }
        }
        return OTHER;
    }

    @Override
    public String toString() {
        return label;
    }
}
