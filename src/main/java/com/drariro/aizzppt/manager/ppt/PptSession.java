package com.drariro.aizzppt.manager.ppt;

import com.drariro.aizzppt.network.bean.ppt.CoursewareBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The courseware choices of the four school stages (kindergarten "option", primary "preset",
 * secondary "tool", university "stage"): their grades, courses and example topics.
 */
public class PptSession {
    private static Data data;

    private PptSession() {
    }

    public static synchronized Data getData() {
        if (data == null) {
            data = new Data();
        }
        return data;
    }

    public static class Data {
        public final ArrayList<String> optionGrade = list("小班", "中班", "大班");
        public final ArrayList<String> presetGrade = list("一年级", "二年级", "三年级", "四年级", "五年级", "六年级");
        public final ArrayList<String> presetCourse = list("语文", "数学", "英语", "科学", "道德与法治", "音乐", "美术", "体育");
        public final ArrayList<String> toolGrade = list("初一", "初二", "初三", "高一", "高二", "高三");
        public final ArrayList<String> toolCourse = list("语文", "数学", "英语", "物理", "化学", "生物", "历史", "地理", "政治");
        public final ArrayList<String> stageGrade = list("大一", "大二", "大三", "大四", "研究生");
        private final ArrayList<CoursewareBean> optionExample = examples("认识颜色", "小动物的家", "春天来了");
        private final ArrayList<CoursewareBean> presetExample = examples("古诗《静夜思》", "认识分数", "水的三种状态");
        private final ArrayList<CoursewareBean> toolExample = examples("牛顿第一定律", "一元二次方程", "细胞的结构");
        private final ArrayList<CoursewareBean> stageExample = examples("微观经济学导论", "数据结构：链表", "中国近现代史纲要");

        public List<CoursewareBean> getOptionExample() {
            return optionExample;
        }

        public List<CoursewareBean> getPresetExample() {
            return presetExample;
        }

        public List<CoursewareBean> getToolExample() {
            return toolExample;
        }

        public List<CoursewareBean> getStageExample() {
            return stageExample;
        }

        private static ArrayList<String> list(String... items) {
            return new ArrayList<>(Arrays.asList(items));
        }

        private static ArrayList<CoursewareBean> examples(String... titles) {
            ArrayList<CoursewareBean> beans = new ArrayList<>();
            for (String title : titles) {
                beans.add(new CoursewareBean(title));
            }
            return beans;
        }
    }
}
