/*
 * Keeps one process-wide Data object with the grade, course and example topic lists of each school
 * stage. getData builds it on the first call and returns that same instance afterwards. The grade
 * and course lists are public mutable fields, and the example getters return the live lists, so a
 * caller that edits one changes it for every later caller.
 */
package com.drariro.aizzppt.manager.ppt;

import com.drariro.aizzppt.network.bean.ppt.CoursewareBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The courseware choices of the four school stages (kindergarten, primary, secondary,
 * university): their grades, courses and example topics.
 */
public class PptSession {
    /**
     * Null until the first getData call. It is only read and written inside the synchronized
     * getter.
     */
    private static Data data;

    private PptSession() {
    }

    /**
     * Synchronized so that two threads making the first call cannot build two different Data
     * objects.
     */
    public static synchronized Data getData() {
        if (data == null) {
            data = new Data();
        }
        return data;
    }

    /**
     * Every list is filled once, at construction, from fixed strings. Only primary and secondary
     * have a course list.
     */
    public static class Data {
        public final ArrayList<String> kindergartenGrade = list("小班", "中班", "大班");
        public final ArrayList<String> primaryGrade = list("一年级", "二年级", "三年级", "四年级", "五年级", "六年级");
        public final ArrayList<String> primaryCourse = list("语文", "数学", "英语", "科学", "道德与法治", "音乐", "美术", "体育");
        public final ArrayList<String> secondaryGrade = list("初一", "初二", "初三", "高一", "高二", "高三");
        public final ArrayList<String> secondaryCourse = list("语文", "数学", "英语", "物理", "化学", "生物", "历史", "地理", "政治");
        public final ArrayList<String> universityGrade = list("大一", "大二", "大三", "大四", "研究生");
        private final ArrayList<CoursewareBean> kindergartenExample = examples("认识颜色", "小动物的家", "春天来了");
        private final ArrayList<CoursewareBean> primaryExample = examples("古诗《静夜思》", "认识分数", "水的三种状态");
        private final ArrayList<CoursewareBean> secondaryExample = examples("牛顿第一定律", "一元二次方程", "细胞的结构");
        private final ArrayList<CoursewareBean> universityExample = examples("微观经济学导论", "数据结构：链表", "中国近现代史纲要");

        public List<CoursewareBean> getKindergartenExample() {
            // Returns the stored list itself, not a copy; the same holds for the other example
            // getters.
            return kindergartenExample;
        }

        public List<CoursewareBean> getPrimaryExample() {
            return primaryExample;
        }

        public List<CoursewareBean> getSecondaryExample() {
            return secondaryExample;
        }

        public List<CoursewareBean> getUniversityExample() {
            return universityExample;
        }

        private static ArrayList<String> list(String... items) {
            // Copying into a new ArrayList lets the result grow or shrink, which the fixed-size
            // Arrays.asList view cannot.
            return new ArrayList<>(Arrays.asList(items));
        }

        private static ArrayList<CoursewareBean> examples(String... titles) {
            // Builds one CoursewareBean per title in the order given; no titles gives an empty
            // list.
            ArrayList<CoursewareBean> beans = new ArrayList<>();
            for (String title : titles) {
                beans.add(new CoursewareBean(title));
            }
            return beans;
        }
    }
}
