/*
 * Builds every form once, in the constructor, from constants in code, and serves them from three
 * collections that are filled only then. Each form is a list of CreaterInfo fields made by two
 * factories: input for free text with a length limit, and table for a fixed list of choices. A
 * field's key names the value it collects, and promptIndex gives its position in the form. Writing
 * prompts are found by scanning a list; PPT and courseware forms are hash lookups by id.
 */
package com.drariro.aizzppt.manager.mine;

import com.drariro.aizzppt.network.bean.create.CreateSortInfo;
import com.drariro.aizzppt.network.bean.ppt.CreaterInfo;
import com.drariro.aizzppt.network.bean.ppt.ExampleBean;
import com.drariro.aizzppt.network.bean.ppt.PPTSortInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The bundled prompt forms: the writing prompts (CreateSortInfo; type 1..8 is a create tab page,
 * 热门 … 文学, and 11..88 a category code, 办公类 … 诗歌词赋, as CreateTypeActivity reads it), the
 * PPT prompt forms (by prompt id "0".."16") and the courseware forms (by stage "0".."3").
 */
public class CreateSortManager {
    private static volatile CreateSortManager instance;
    /**
     * Insertion order is kept, and it is the order callers get from getSortList.
     */
    private final List<CreateSortInfo> sortList = new ArrayList<>();
    /**
     * Keyed by promptId, so adding a form whose id is already present replaces the earlier one.
     */
    private final Map<String, PPTSortInfo> promptInfos = new HashMap<>();
    private final Map<String, PPTSortInfo> coursewareInfos = new HashMap<>();

    private CreateSortManager() {
        // All three loads run here, so the first getInstance call pays the whole build cost.
        loadSorts();
        loadPrompts();
        loadCourseware();
    }

    public static CreateSortManager getInstance() {
        if (instance == null) {
            synchronized (CreateSortManager.class) {
                if (instance == null) {
                    instance = new CreateSortManager();
                }
            }
        }
        return instance;
    }

    public List<CreateSortInfo> getSortList() {
        // Returns the list itself, so changes made through it affect every caller.
        return sortList;
    }

    /** The writing prompt with this id, or null. */
    public CreateSortInfo getSortInfo(String promptId) {
        // Linear scan where the first match wins; a null or unknown id returns null.
        for (CreateSortInfo info : sortList) {
            if (info.promptId.equals(promptId)) return info;
        }
        return null;
    }

    /** The PPT prompt form with this id, or null. */
    public PPTSortInfo getPromptSortInfo(String promptId) {
        return promptInfos.get(promptId);
    }

    /** The courseware form of this stage id, or null. */
    public PPTSortInfo getCoursewarePromptInfo(String promptId) {
        return coursewareInfos.get(promptId);
    }

    /**
     * A limit above 100 selects the tall box: topic (100) gets height 50, while desc (500) and the
     * rewrite source (2000) get 120. A limit of 0 or less turns off the counter through
     * isLimitNumber.
     */
    private static CreaterInfo input(String title, String hint, String key, int promptIndex, int limit, boolean star) {
        CreaterInfo info = new CreaterInfo();
        info.title = title;
        info.hintStr = hint;
        info.key = key;
        info.promptIndex = promptIndex;
        info.limit = limit;
        info.isLimitNumber = limit > 0;
        info.isShowStar = star;
        info.inputHeight = limit > 100 ? 120 : 50;
        return info;
    }

    /**
     * Choice fields are always marked required with the star and get type 1; the varargs become
     * the choices, in order.
     */
    private static CreaterInfo table(String title, String key, int promptIndex, String... choices) {
        CreaterInfo info = new CreaterInfo();
        info.title = title;
        info.key = key;
        info.promptIndex = promptIndex;
        info.type = 1;
        info.isShowStar = true;
        info.infos = choices;
        return info;
    }

    /**
     * Every writing prompt gets the same three fields: topic at index 0 (required, 100 chars),
     * word count at index 1 chosen from 300 to 1000, and optional extra requirements at index 2
     * (500 chars).
     */
    private void addSort(int type, String promptId, String title, String content, String topicHint) {
        CreateSortInfo info = new CreateSortInfo();
        info.type = type;
        info.promptId = promptId;
        info.title = title;
        info.content = content;
        info.creaters = new ArrayList<>();
        // topicHint changes only the first field's hint; the other two fields are the same for
        // every prompt.
        info.creaters.add(input("主题", topicHint, "topic", 0, 100, true));
        info.creaters.add(table("字数", "words", 1, "300", "500", "800", "1000"));
        info.creaters.add(input("补充要求", "可填写风格、要点等（选填）", "desc", 2, 500, false));
        sortList.add(info);
    }

    private void loadSorts() {
        // The category prompts take ids that CreateDataManager's icon map names for their category.
        addSort(11, "187", "工作总结", "梳理成果与不足，规划下一步工作", "如：2024年销售部年度工作总结");
        addSort(11, "188", "会议纪要", "整理会议要点、决议与分工", "如：第三季度经营分析会");
        addSort(22, "11010", "述职报告", "展示岗位职责完成情况与成绩", "如：项目经理年度述职");
        addSort(22, "101", "求职信", "突出优势，打动招聘方", "如：应聘新媒体运营岗位");
        addSort(33, "88", "小红书文案", "种草风格，吸引点赞收藏", "如：秋季护肤好物分享");
        addSort(33, "11005", "公众号文章", "结构清晰、观点鲜明的推文", "如：如何高效管理时间");
        addSort(44, "63", "短视频脚本", "分镜、台词与画面一应俱全", "如：一分钟教你做早餐");
        addSort(44, "61", "口播稿", "口语化表达，节奏紧凑", "如：新品手机上手体验");
        // 公文写作 first: CreateTypeActivity's create button opens ArticleCreateActivity for it;
        // 公文润色 / 公文改写 open ArticleOriginalActivity from the category grid.
        addSort(55, "4", "公文写作", "按规范格式写通知、报告、请示等公文", "如：关于开展安全生产检查的通知");
        addSort(55, "11262", "通知", "规范格式的公文通知", "如：关于国庆节放假安排的通知");
        addSort(55, "5", "请示", "向上级请求指示或批准", "如：关于增加办公设备的请示");
        addSort(55, "152", "公文润色", "让公文表达更规范、更流畅", "请粘贴需要润色的公文");
        addSort(55, "11259", "公文改写", "换一种表达改写已有公文", "请粘贴需要改写的公文");
        addSort(66, "11346", "记叙文", "叙事完整、情感真挚", "如：难忘的一天");
        addSort(66, "11347", "议论文", "论点明确、论据充分", "如：论坚持的意义");
        addSort(77, "11300", "短篇小说", "情节完整的原创故事", "如：雨夜里的陌生来客");
        addSort(77, "11299", "故事续写", "延续已有故事的情节", "请输入故事开头");
        addSort(88, "11060", "现代诗", "意象丰富、韵律自然", "如：写给远方的信");
        addSort(88, "77", "古体诗词", "格律工整的诗词作品", "如：咏秋");
        // The create tab's pages (CreateCategoryFragment's titles 热门 … 文学).
        addSort(1, "10101", "万能文章", "任意主题，一键成文", "如：人工智能如何改变生活");
        addSort(2, "10201", "新闻稿", "客观准确地报道事件", "如：我市新建三座城市公园");
        addSort(2, "10202", "热点评论", "观点鲜明地评说热点话题", "如：年轻人为何爱上城市漫步");
        addSort(3, "10301", "视频标题", "吸睛的短视频标题", "如：三分钟学会红烧肉");
        addSort(3, "10302", "直播话术", "带货直播的开场与讲解", "如：夏季防晒霜直播");
        addSort(4, "10401", "教案", "教学目标、过程与板书设计", "如：小学三年级《秋天的雨》");
        addSort(4, "10402", "家长会发言稿", "班主任在家长会上的发言", "如：初二上学期期中家长会");
        addSort(5, "10501", "商品详情文案", "突出卖点，促成下单", "如：便携式榨汁杯");
        addSort(5, "10502", "好评回复", "真诚回复买家评价", "如：买家称赞物流很快");
        addSort(6, "10601", "广告语", "简短有力、易于传播", "如：社区生鲜超市开业");
        addSort(6, "10602", "活动推广文案", "吸引参与的活动宣传", "如：周年店庆满减活动");
        addSort(7, "10701", "网站简介", "介绍网站的定位与服务", "如：本地家政服务平台");
        addSort(7, "10702", "网站文章", "围绕关键词写成的网站文章", "如：如何挑选家用净水器");
        addSort(8, "10801", "散文", "形散神聚、情真意切", "如：故乡的老槐树");
        addSort(8, "10802", "读后感", "结合感悟谈读书收获", "如：《活着》读后感");
        // The home tools' "智能改写润色" opens this prompt by its id; it is on the 热门 page.
        CreateSortInfo rewrite = new CreateSortInfo();
        rewrite.type = 1;
        rewrite.promptId = "11062";
        rewrite.title = "智能改写润色";
        rewrite.content = "改写、润色已有文字，让表达更流畅";
        rewrite.creaters = new ArrayList<>();
        rewrite.creaters.add(input("原文", "请输入需要改写润色的内容", "content", 0, 2000, true));
        rewrite.creaters.add(table("风格", "style", 1, "正式", "简洁", "生动", "口语化"));
        sortList.add(rewrite);
    }

    /**
     * PPT prompts carry a projectType and example topics, which are stored as ExampleBean entries.
     */
    private void addPrompt(String promptId, String title, String projectType, String... examples) {
        PPTSortInfo info = new PPTSortInfo();
        info.promptId = promptId;
        info.title = title;
        info.projectType = projectType;
        info.creaters = new ArrayList<>();
        // The hint is built from the title, so title 项目汇报 gives 请输入项目汇报的主题.
        info.creaters.add(input("主题", "请输入" + title + "的主题", "topic", 0, 100, true));
        info.creaters.add(input("补充内容", "可填写背景、重点内容等（选填）", "desc", 1, 1000, false));
        // PromptToPptActivity builds a text field for each type-2 creater.
        for (CreaterInfo creater : info.creaters) {
            // Both fields here come from input, so both become text fields once they are set to
            // type 2.
            creater.type = 2;
        }
        info.example = new ArrayList<>();
        // Examples keep the order given; a prompt that passes none gets an empty list.
        for (String example : examples) {
            info.example.add(new ExampleBean(example));
        }
        promptInfos.put(promptId, info);
    }

    private void loadPrompts() {
        // The ids are the ones the scene lists open (PptCategoryFragment, CoursewarePptActivity).
        addPrompt("0", "项目汇报", "work", "智慧园区项目进展汇报", "产品上线复盘");
        addPrompt("1", "工作总结", "work", "2024年销售部年度工作总结", "第三季度运营工作总结");
        addPrompt("2", "课题申报", "thesis", "中小学劳动教育实践研究", "数字化转型中的企业管理");
        addPrompt("4", "政策宣讲", "work", "新版个人所得税政策解读", "垃圾分类政策宣讲");
        addPrompt("5", "职业培训", "training", "新员工入职培训", "客户服务技巧培训");
        addPrompt("6", "教学培训", "training", "课堂管理技巧", "多媒体教学应用");
        addPrompt("7", "活动策划", "work", "公司年会活动策划", "社区读书节方案");
        addPrompt("8", "述职报告", "work", "销售主管年度述职", "教师岗位述职");
        addPrompt("9", "假期生活", "life", "我的暑假生活", "寒假旅行记");
        addPrompt("10", "读书分享", "life", "《平凡的世界》读书分享", "《小王子》读后感");
        addPrompt("11", "宠物护理", "life", "猫咪日常护理指南", "狗狗训练入门");
        addPrompt("12", "传统节日", "life", "中秋节的由来与习俗", "春节传统文化");
        addPrompt("13", "护理培训", "medical", "静脉输液规范操作", "压疮预防与护理");
        addPrompt("14", "疾病诊疗", "medical", "高血压的诊断与治疗", "糖尿病规范化管理");
        addPrompt("15", "健康宣教", "medical", "秋冬季流感预防", "合理膳食与健康");
        addPrompt("16", "医护汇报", "medical", "科室季度工作汇报", "护理质量改进汇报");
    }

    /**
     * Courseware forms put the grade choice first at index 0, then the topic, then the optional
     * requirements; period names the school stage.
     */
    private void addCourseware(String promptId, String title, String period, String[] grades) {
        PPTSortInfo info = new PPTSortInfo();
        info.promptId = promptId;
        info.title = title;
        info.period = period;
        info.creaters = new ArrayList<>();
        // Every grade list passed in loadCourseware ends with 自定义, so the choice table offers it
        // last.
        info.creaters.add(table("年级", "grade", 0, grades));
        info.creaters.add(input("课程主题", "请输入课程主题，如：认识钟表", "topic", 1, 100, true));
        info.creaters.add(input("教学要求", "可填写教学目标、重难点等（选填）", "desc", 2, 1000, false));
        coursewareInfos.put(promptId, info);
    }

    private void loadCourseware() {
        // Stage ids 0 to 3 run from kindergarten to university, matching the period strings.
        addCourseware("0", "幼儿园课件", "kindergarten", new String[]{"小班", "中班", "大班", "自定义"});
        addCourseware("1", "小学课件", "primary", new String[]{"一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "自定义"});
        addCourseware("2", "初高中课件", "secondary", new String[]{"初一", "初二", "初三", "高一", "高二", "高三", "自定义"});
        addCourseware("3", "大学课件", "university", new String[]{"大一", "大二", "大三", "大四", "自定义"});
    }
}
