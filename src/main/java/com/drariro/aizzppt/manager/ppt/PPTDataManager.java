/*
 * Holds the app's fixed template menus and two remotely loaded catalogs behind one lazily created
 * singleton. Each list getter fills its own list with hard-coded entries the first time it finds
 * that list empty, then returns that same list object on every later call. Template categories and
 * generation models follow a cache-or-fetch path. A non-empty cached list is delivered at once;
 * otherwise a network request runs, and a failure falls back to JSON strings bundled in the code.
 * Two public outline strings give one sample outline in heading form and in numbered form.
 */
package com.drariro.aizzppt.manager.ppt;

import android.app.Activity;

import com.google.gson.Gson;
import com.drariro.aizzppt.BaseApplication;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.network.NetRequestUtil;
import com.drariro.aizzppt.network.bean.Data;
import com.drariro.aizzppt.network.bean.TextBean;
import com.drariro.aizzppt.network.bean.ppt.PPTModelInfo;
import com.drariro.aizzppt.network.bean.ppt.TemplateCategoryBean;
import com.drariro.aizzppt.network.interfaces.BizCallBackListener;
import com.drariro.aizzppt.network.interfaces.OnDataListener;
import com.drariro.aizzppt.network.interfaces.ppt.OnPPTListener;
import com.drariro.aizzppt.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logging.AppLogger;

public class PPTDataManager {
    /**
     * Created on first use by getInstance and kept for the life of the process, so every list
     * below is shared by all callers.
     */
    private static PPTDataManager instance;
    /**
     * Each of these lists starts empty and is filled by its getter on first call. The getter
     * returns the list itself, so a caller that adds or removes entries changes what every later
     * caller receives, and clearing it makes the next call refill the defaults.
     */
    private List<TextBean> toolList = new ArrayList<>();
    private List<TextBean> reportList = new ArrayList<>();
    private List<TextBean> optionList = new ArrayList<>();
    private List<TextBean> presetList = new ArrayList<>();
    private List<TextBean> stageList = new ArrayList<>();
    private List<TextBean> coursewareList = new ArrayList<>();
    private List<TextBean> thesisList = new ArrayList<>();
    private List<TextBean> workList = new ArrayList<>();
    private List<TextBean> lifeList = new ArrayList<>();
    private List<TextBean> medicalList = new ArrayList<>();
    /**
     * Filled from the category response or the bundled fallback; an empty list here means the next
     * loadTemplateCategories call requests again.
     */
    private List<TemplateCategoryBean.Data.Record> categoryRecords = new ArrayList<>();
    /**
     * Set only from a successful model response. The bundled fallback is never stored here, so an
     * empty value means the next loadPptModels call goes back to the network.
     */
    private List<PPTModelInfo> modelList = new ArrayList<>();
    public static String TAG = "PPTDataManager";
    /**
     * Each path through loadTemplateCategories ends in one call to one of these methods, provided
     * the repository reports each request once. onFailed fires only when the bundled fallback also
     * yields no records or throws.
     */
    public interface TemplateCategoryCallback {
        void onCategoriesLoaded(List<TemplateCategoryBean.Data.Record> categories);

        void onFailed();
    }

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private PPTDataManager() {

    }

    public static PPTDataManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops a thread
        // that waited on the lock from creating a second manager.
        if (instance == null) {
            synchronized (PPTDataManager.class) {
                if (instance == null) {
                    instance = new PPTDataManager();
                }
            }
        }
        return instance;
    }

    public List<TextBean> getPresetTemplates() {
        // Three entries with ids 0 to 2, each with a title and a subtitle but no image.
        if (presetList.isEmpty()) {
            presetList.add(new TextBean(0, "毕业答辩PPT", "逻辑严谨 ·清晰表达·自信答辩"));
            presetList.add(new TextBean(1, "开题报告PPT", "研究蓝图·创新点挖掘·价值论证"));
            presetList.add(new TextBean(2, "课程汇报PPT", "重点突出·条理清晰·生动展示"));
        }
        return presetList;
    }

    public List<TextBean> getCoursewareTemplates() {
        // Five entries, ids 0 to 4, each pairing a title and subtitle with a mipmap image whose
        // suffix matches the id.
        if (coursewareList.isEmpty()) {
            coursewareList.add(new TextBean(0, "幼儿园课件", "智启童趣课堂", R.mipmap.img_courseware_ppt_00));
            coursewareList.add(new TextBean(1, "小学课件", "适配小学全学段", R.mipmap.img_courseware_ppt_01));
            coursewareList.add(new TextBean(2, "初高中课件", "深度学术探索", R.mipmap.img_courseware_ppt_02));
            coursewareList.add(new TextBean(3, "大学课件", "学科思维强化", R.mipmap.img_courseware_ppt_03));
            coursewareList.add(new TextBean(4, "职业培训", "职业成长新引擎", R.mipmap.img_courseware_ppt_04));
        }
        return coursewareList;
    }

    /**
     * requestParams is handed unchanged to the repository; this method adds nothing to it.
     */
    public void loadTemplateCategories(HashMap<String, Object> requestParams, TemplateCategoryCallback callback) {
        // A cached non-empty list skips the request, and the callback runs before this method
        // returns. An empty list, including one stored from an earlier empty response, triggers a
        // new request.
        if (categoryRecords.isEmpty()) {
            PPTTemplateRepository.getInstance().requestTemplateCategories(requestParams, new OnPPTListener() {
                @Override
                public void onSuccess(String result) {
                    TemplateCategoryBean bean = GsonUtils.jsonToBean(result, TemplateCategoryBean.class);
                    if (bean != null && bean.getData() != null) {
                        // The response replaces the cache before the null check. An empty record
                        // list is therefore cached and delivered as is, while a null one is
                        // overwritten by the bundled records in loadLocalCategories.
                        categoryRecords = bean.getData().getRecord();
                        if (categoryRecords != null) {
                            callback.onCategoriesLoaded(categoryRecords);
                        } else {
                            loadLocalCategories(callback);
                        }
                    } else {
                        // A response that fails to parse or has no data object is handled the same
                        // way as a failed request.
                        loadLocalCategories(callback);
                    }

                }

                @Override
                public void onFailed() {
                    // A network failure goes straight to the bundled categories, with no retry.
                    loadLocalCategories(callback);
                }

            });
        } else {
            callback.onCategoriesLoaded(categoryRecords);
        }
    }

    // Falls back to the bundled category list when the request fails
    private void loadLocalCategories(TemplateCategoryCallback callback){
        // Parsing and delivery share one try block, so an exception thrown by the callback itself
        // is also logged and then followed by onFailed.
        try {
            // The bundled JSON has the same shape as the server response and holds ten category
            // records. They replace whatever categoryRecords held, so later calls reuse them
            // without any request.
            TemplateCategoryBean bean = GsonUtils.jsonToBean("{\"code\":200,\"message\":\"SUCCESS\",\"data\":{\"total\":0,\"record\":[{\"id\":2,\"parentCode\":0,\"code\":1,\"power\":0,\"name\":\"总结汇报\",\"status\":\"enabled\",\"createTime\":\"2024-07-26 10:51:25\",\"updateTime\":\"2024-07-26 10:51:25\",\"sort\":1},{\"id\":3,\"parentCode\":0,\"code\":2,\"power\":1,\"name\":\"教育教学\",\"status\":\"enabled\",\"createTime\":\"2024-07-26 10:51:25\",\"updateTime\":\"2025-05-28 16:51:30\",\"sort\":2},{\"id\":4,\"parentCode\":0,\"code\":4,\"power\":2,\"name\":\"党政民生\",\"status\":\"enabled\",\"createTime\":\"2024-07-26 10:51:25\",\"updateTime\":\"2025-05-28 16:51:31\",\"sort\":3},{\"id\":5,\"parentCode\":0,\"code\":8,\"power\":3,\"name\":\"商务办公\",\"status\":\"enabled\",\"createTime\":\"2024-07-26 10:51:25\",\"updateTime\":\"2025-05-28 16:51:32\",\"sort\":4},{\"id\":6,\"parentCode\":0,\"code\":16,\"power\":4,\"name\":\"节日庆典\",\"status\":\"enabled\",\"createTime\":\"2024-07-26 10:51:25\",\"updateTime\":\"2025-05-28 16:51:33\",\"sort\":5},{\"id\":7,\"parentCode\":0,\"code\":32,\"power\":5,\"name\":\"市场营销\",\"status\":\"enabled\",\"createTime\":\"2024-07-26 10:51:25\",\"updateTime\":\"2025-05-28 17:26:28\",\"sort\":6},{\"id\":8,\"parentCode\":0,\"code\":64,\"power\":6,\"name\":\"医疗健康\",\"status\":\"enabled\",\"createTime\":\"2024-07-26 10:51:25\",\"updateTime\":\"2025-05-28 17:26:30\",\"sort\":7},{\"id\":9,\"parentCode\":0,\"code\":128,\"power\":7,\"name\":\"学术论文\",\"status\":\"enabled\",\"createTime\":\"2024-10-29 18:16:25\",\"updateTime\":\"2025-05-28 17:26:32\",\"sort\":8},{\"id\":121,\"parentCode\":0,\"code\":129,\"power\":1,\"name\":\"教学课件\",\"status\":\"enabled\",\"createTime\":\"2025-05-26 09:37:32\",\"updateTime\":\"2025-05-28 17:26:33\",\"sort\":9},{\"id\":122,\"parentCode\":0,\"code\":130,\"power\":1,\"name\":\"国风雅韵\",\"status\":\"enabled\",\"createTime\":\"2025-05-28 16:51:20\",\"updateTime\":\"2025-05-28 17:26:25\",\"sort\":10}]}}",
                    TemplateCategoryBean.class);
            if (bean != null && bean.getData() != null) {
                categoryRecords = bean.getData().getRecord();
                if (categoryRecords != null) {
                    callback.onCategoriesLoaded(categoryRecords);
                } else {
                    callback.onFailed();
                }
            } else {
                callback.onFailed();
            }
        } catch (Exception e) {
            AppLogger.e("加载本地模板分类数据失败",e);
            callback.onFailed();
        }
    }
    public List<TextBean> getStageTemplates() {
        // Five stage entries, ids 0 to 4, with subtitles and no images.
        if (stageList.isEmpty()) {
            stageList.add(new TextBean(0, "幼儿园", "重点突出·条理清晰·生动展示"));
            stageList.add(new TextBean(1, "小学", "学科启蒙 ·夯实基础·优质课堂"));
            stageList.add(new TextBean(2, "初高中", "学术领航 高阶思维·前沿探索"));
            stageList.add(new TextBean(3, "大学", "考点精讲·重难点突破·精准提分"));
            stageList.add(new TextBean(4, "职业培训", "行业定制·实战导向·职场赋能"));
        }
        return stageList;
    }

    public List<TextBean> getLifeTemplates() {
        // Four entries, ids 0 to 3, each with an empty subtitle and an image whose suffix matches
        // the id.
        if (lifeList.isEmpty()) {
            lifeList.add(new TextBean(0, "假期生活", "", R.mipmap.img_life_ppt_00));
            lifeList.add(new TextBean(1, "读书分享", "", R.mipmap.img_life_ppt_01));
            lifeList.add(new TextBean(2, "宠物护理", "", R.mipmap.img_life_ppt_02));
            lifeList.add(new TextBean(3, "传统节日", "", R.mipmap.img_life_ppt_03));
        }
        return lifeList;
    }

    /**
     * Ids follow insertion order, from 0 to 5, matching the ic_home_tools_00 to _05 drawables.
     * Keep the id, the position and the drawable suffix aligned when inserting an entry.
     * Id 6, the link tool, shows ic_link_to_ppt.
     */
    public List<TextBean> getToolTemplates() {
        if (toolList.isEmpty()) {
            toolList.add(new TextBean(0, "文档生成PPT", R.mipmap.ic_home_tools_00));
            toolList.add(new TextBean(1, "文本生成PPT", R.mipmap.ic_home_tools_01));
            toolList.add(new TextBean(2, "大纲生成PPT", R.mipmap.ic_home_tools_02));
            toolList.add(new TextBean(3, "智能改写润色", R.mipmap.ic_home_tools_03));
            toolList.add(new TextBean(4, "导入PPT优化", R.mipmap.ic_home_tools_04));
            toolList.add(new TextBean(5, "格式转换工具", R.mipmap.ic_home_tools_05));
            toolList.add(new TextBean(6, "链接生成PPT", R.mipmap.ic_link_to_ppt));
        }
        return toolList;
    }

    public List<TextBean> getReportTemplates(Activity activity) {
        // Eleven title-only entries, ids 0 to 10, built once and reused for every later caller.
        if (reportList.isEmpty()) {
            reportList.add(new TextBean(0, "教育科研成果展示交流会"));
            reportList.add(new TextBean(1, "跨境电商避坑指南"));
            reportList.add(new TextBean(2, "双11营销策略策划方案"));
            reportList.add(new TextBean(3, "秋冬季流行性感冒预防指南"));
            reportList.add(new TextBean(4, "骨科一季度医疗质量专项汇报"));
            reportList.add(new TextBean(5, "短视频用户行为分析报告"));
            reportList.add(new TextBean(6, "大学生职业生涯规划"));
            reportList.add(new TextBean(7, "旅游攻略"));
            reportList.add(new TextBean(8, "岗位竞聘述职报告"));
            reportList.add(new TextBean(9, "低空经济发展现状及趋势"));
            reportList.add(new TextBean(10, "企业招聘宣传推广"));
        }
        return reportList;
    }

    public List<TextBean> getThesisTemplates() {
        // Four entries, ids 0 to 3, each with a subtitle and an image numbered like its id.
        if (thesisList.isEmpty()) {
            thesisList.add(new TextBean(0, "毕业答辩", "答辩通关秘籍", R.mipmap.img_paper_ppt_00));
            thesisList.add(new TextBean(1, "开题报告", "研究方向可视化", R.mipmap.img_paper_ppt_01));
            thesisList.add(new TextBean(2, "课程汇报", "聚焦课程核心", R.mipmap.img_paper_ppt_02));
            thesisList.add(new TextBean(3, "课题申报", "攻克申报难点", R.mipmap.img_paper_ppt_03));
        }
        return thesisList;
    }

    public List<TextBean> getOptions() {
        // Three option rows, ids 0 to 2. The first is built with five arguments, one of them an
        // empty string; the other two use four.
        if (optionList.isEmpty()) {
            optionList.add(new TextBean(0, "模型", "DeepSeek", "", R.mipmap.ic_deepseek));
            optionList.add(new TextBean(1, "受众", "大众", R.mipmap.ic_audience));
            optionList.add(new TextBean(2, "语言", "中文", R.mipmap.ic_language));
        }
        return optionList;
    }

    public List<TextBean> getWorkTemplates() {
        // Six entries, ids 0 to 5, with empty subtitles and images numbered like the ids.
        if (workList.isEmpty()) {
            workList.add(new TextBean(0, "工作总结", "", R.mipmap.img_workplace_ppt_00));
            workList.add(new TextBean(1, "项目汇报", "", R.mipmap.img_workplace_ppt_01));
            workList.add(new TextBean(2, "述职报告", "", R.mipmap.img_workplace_ppt_02));
            workList.add(new TextBean(3, "教学培训", "", R.mipmap.img_workplace_ppt_03));
            workList.add(new TextBean(4, "活动策划", "", R.mipmap.img_workplace_ppt_04));
            workList.add(new TextBean(5, "政策宣讲", "", R.mipmap.img_workplace_ppt_05));
        }
        return workList;
    }

    public List<TextBean> getMedicalTemplates() {
        // Four entries, ids 0 to 3, each with a subtitle and an image numbered like its id.
        if (medicalList.isEmpty()) {
            medicalList.add(new TextBean(0, "护理培训", "精研护理技能", R.mipmap.img_medical_ppt_00));
            medicalList.add(new TextBean(1, "疾病诊疗", "疾病诊疗参考", R.mipmap.img_medical_ppt_01));
            medicalList.add(new TextBean(2, "健康宣教", "讲清健康门道", R.mipmap.img_medical_ppt_02));
            medicalList.add(new TextBean(3, "医护汇报", "履职亮点梳要", R.mipmap.img_medical_ppt_03));
        }
        return medicalList;
    }

    /**
     * Delivers the model list through onDataListener, taken from the cache, a fresh request or the
     * bundled fallback. A null listener is accepted and simply receives nothing.
     */
    public void loadPptModels(OnDataListener<List<PPTModelInfo>> onDataListener) {
        if (modelList.isEmpty()) {
            // Uses the application context, so the request does not depend on any activity staying
            // alive.
            NetRequestUtil.httpRequest(BaseApplication.getContext(), "1240",
                    "", new BizCallBackListener() {
                        @Override
                        public void onFailed(String result) {
                            // Request failed: hand out the bundled model list without caching it
                            if (onDataListener != null) {
                                // The four bundled models are parsed again on every failure. This
                                // list goes to the listener directly, not copied through
                                // unselectedModels, and the cache stays empty so the next call
                                // retries.
                                List<PPTModelInfo> datas = GsonUtils.jsonToList("[{\"id\":\"2\",\"icon\":\"https://cdn.example/Assets/ppt/ai_models/deepseek.png\",\"code\":\"10002\",\"name\":\"DeepSeek\",\"en_name\":\"DeepSeek\",\"desc\":\"大纲层级清晰，能精准提炼核心论点，避免冗余内容，适配专业场景需求\",\"en_desc\":\"Clear outline hierarchy, able to accurately extract core arguments, avoid redundant content, and adapt to professional scene requirements\",\"order_num\":\"0\",\"is_default\":\"1\"},{\"id\":\"3\",\"icon\":\"https://cdn.example/Assets/ppt/ai_models/doubao.png\",\"code\":\"10003\",\"name\":\"豆包\",\"en_name\":\"Doubao AI\",\"desc\":\"适合营销策划、新媒体运营类PPT，可提供创意标题、热点话题与社交传播框架\",\"en_desc\":\"Suitable for marketing planning and new media operations PPT, providing creative titles, hot topics, and social communication frameworks\",\"order_num\":\"0\",\"is_default\":\"0\"},{\"id\":\"4\",\"icon\":\"https://cdn.example/Assets/ppt/ai_models/wxyy.png\",\"code\":\"10004\",\"name\":\"文心一言\",\"en_name\":\"ERNIE Bot\",\"desc\":\"适合政府报告、教育培训类正式场合PPT，减少后期文字润色工作量\",\"en_desc\":\"Suitable for government reports, education and training formal occasions PPT, reducing the workload of later text editing\",\"order_num\":\"0\",\"is_default\":\"0\"},{\"id\":\"5\",\"icon\":\"https://cdn.example/Assets/ppt/ai_models/zpqy.png\",\"code\":\"10005\",\"name\":\"智谱清言\",\"en_name\":\"Zhipu AI\",\"desc\":\"强调逻辑推理与结构化输出，适合学术汇报或技术文档类PPT\",\"en_desc\":\"Emphasize logical reasoning and structured output, suitable for academic presentations or technical document PPTs\",\"order_num\":\"0\",\"is_default\":\"0\"}]",
                                        PPTModelInfo.class);
                                onDataListener.onSuccess(datas);
                            }
                        }

                        @Override
                        public void onSuccess(String result) {
                            // Plain Gson parses the whole response into Data, whose items list
                            // becomes the cache.
                            Data datas = new Gson().fromJson(result, Data.class);
                            if(onDataListener != null){
                                // The cache is written only inside the listener check. A call with
                                // a null listener leaves modelList empty, so the next call
                                // requests again.
                                modelList = datas.items;
                                onDataListener.onSuccess(unselectedModels());
                            }
                        }
                    });
        } else {
            if (onDataListener != null) {
                // Each cache hit pays for a full serialize-and-parse of the cached list to build
                // the copy.
                onDataListener.onSuccess(unselectedModels());
            }
        }
    }

    /** Copies of the cached models, none selected: each screen marks its own choice on its own objects. */
    private List<PPTModelInfo> unselectedModels() {
        // Serializing to JSON and parsing back builds new objects field by field. Any field Gson
        // skips, such as a transient one, comes back at its default value in the copies.
        return GsonUtils.jsonToList(new Gson().toJson(modelList), PPTModelInfo.class);
    }

    /**
     * Markdown form of a sample outline. It has one # title and four ## sections, each with three
     * ### subsections; dash bullets sit under every subsection, with blank lines between
     * subsections.
     */
    public static final String mentalHealthOutline = "# 大学生心理健康与压力管理\n" +
            "## 心理健康的重要性\n" +
            "### 心理健康与成长发展\n" +
            "- 对学业成就的影响\n" +
            "- 对人际关系的影响\n" +
            "- 对个人成长的影响\n" +
            "\n" +
            "### 心理健康的定义与标准\n" +
            "- 心理健康的定义\n" +
            "- 心理健康的标准\n" +
            "- 心理健康与心理疾病的区别\n" +
            "\n" +
            "### 大学生心理健康现状\n" +
            "- 当前大学生心理健康现状概述\n" +
            "- 大学生心理健康问题典型案例\n" +
            "- 心理健康问题对大学生的影响\n" +
            "\n" +
            "## 压力的来源与影响\n" +
            "### 大学生压力的来源\n" +
            "- 学业压力\n" +
            "- 人际关系压力\n" +
            "- 就业压力\n" +
            "- 自我期望压力\n" +
            "\n" +
            "### 压力对大学生的影响\n" +
            "- 生理健康的影响\n" +
            "- 心理健康的影响\n" +
            "\n" +
            "### 压力应对与自我调节\n" +
            "- 认知调整与压力应对\n" +
            "- 情绪调节与压力缓解\n" +
            "- 寻求支持与压力分担\n" +
            "\n" +
            "## 心理健康促进与压力管理策略\n" +
            "### 心理健康促进措施\n" +
            "- 开展心理健康教导活动\n" +
            "- 建立健全心理咨询服务体系\n" +
            "- 营造积极的校园心理氛围\n" +
            "\n" +
            "### 压力管理技巧与方法\n" +
            "- 放松训练与压力缓解\n" +
            "- 社交技巧与压力应对\n" +
            "- 寻求专业帮助与支持\n" +
            "\n" +
            "### 培养良好的生活习惯与心态\n" +
            "- 健康饮食与规律作息\n" +
            "- 积极心态与乐观情绪\n" +
            "- 自我认知与情绪管理\n" +
            "- 培养兴趣爱好与社交能力\n" +
            "\n" +
            "## 案例分析与实践经验\n" +
            "### 成功应对压力的案例\n" +
            "- 案例背景与问题描述\n" +
            "- 应对策略与方法\n" +
            "- 成果与收获\n" +
            "\n" +
            "### 心理健康促进活动案例\n" +
            "- 活动背景与目标\n" +
            "- 活动效果与反馈\n" +
            "- 经验总结与改进建议\n" +
            "\n" +
            "### 互动与讨论\n" +
            "- 分享个人压力管理经验\n" +
            "- 讨论如何在大学中建立健康的心理状态\n" +
            "- 提出对未来心理健康与压力管理的展望";

    /**
     * The same outline in numbered form, line for line. The # title loses its marker, a ## section
     * becomes a number such as 2, its ### subsections become 2.1, 2.2 and 2.3, and the bullets
     * under 2.1 become 2.1.1, 2.1.2 and so on in order. For example, the third bullet under the
     * second subsection of section 1 becomes 1.2.3. Editing one constant without the other makes
     * the two forms disagree.
     */
    public static final String mentalHealthNumberedOutline = "大学生心理健康与压力管理\n" +
            "1 心理健康的重要性\n" +
            "1.1 心理健康与成长发展\n" +
            "1.1.1 对学业成就的影响\n" +
            "1.1.2 对人际关系的影响\n" +
            "1.1.3 对个人成长的影响\n" +
            "\n" +
            "1.2 心理健康的定义与标准\n" +
            "1.2.1 心理健康的定义\n" +
            "1.2.2 心理健康的标准\n" +
            "1.2.3 心理健康与心理疾病的区别\n" +
            "\n" +
            "1.3 大学生心理健康现状\n" +
            "1.3.1 当前大学生心理健康现状概述\n" +
            "1.3.2大学生心理健康问题典型案例\n" +
            "1.3.3 心理健康问题对大学生的影响\n" +
            "\n" +
            "2 压力的来源与影响\n" +
            "2.1 大学生压力的来源\n" +
            "2.1.1 学业压力\n" +
            "2.1.2 人际关系压力\n" +
            "2.1.3 就业压力\n" +
            "2.1.4 自我期望压力\n" +
            "\n" +
            "2.2 压力对大学生的影响\n" +
            "2.2.1 生理健康的影响\n" +
            "2.2.2 心理健康的影响\n" +
            "\n" +
            "2.3 压力应对与自我调节\n" +
            "2.3.1 认知调整与压力应对\n" +
            "2.3.2 情绪调节与压力缓解\n" +
            "2.3.3 寻求支持与压力分担\n" +
            "\n" +
            "3 心理健康促进与压力管理策略\n" +
            "3.1 心理健康促进措施\n" +
            "3.1.1 开展心理健康教导活动\n" +
            "3.1.2 建立健全心理咨询服务体系\n" +
            "3.1.3 营造积极的校园心理氛围\n" +
            "\n" +
            "3.2 压力管理技巧与方法\n" +
            "3.2.1 放松训练与压力缓解\n" +
            "3.2.2 社交技巧与压力应对\n" +
            "3.2.3 寻求专业帮助与支持\n" +
            "\n" +
            "3.3 培养良好的生活习惯与心态\n" +
            "3.3.1 健康饮食与规律作息\n" +
            "3.3.2 积极心态与乐观情绪\n" +
            "3.3.3 自我认知与情绪管理\n" +
            "3.3.4 培养兴趣爱好与社交能力\n" +
            "\n" +
            "4 案例分析与实践经验\n" +
            "4.1 成功应对压力的案例\n" +
            "4.1.1 案例背景与问题描述\n" +
            "4.1.2 应对策略与方法\n" +
            "4.1.3 成果与收获\n" +
            "\n" +
            "4.2 心理健康促进活动案例\n" +
            "4.2.1 活动背景与目标\n" +
            "4.2.2 活动效果与反馈\n" +
            "4.2.3 经验总结与改进建议\n" +
            "\n" +
            "4.3 互动与讨论\n" +
            "4.3.1 分享个人压力管理经验\n" +
            "4.3.2 讨论如何在大学中建立健康的心理状态\n" +
            "4.3.3 提出对未来心理健康与压力管理的展望";
}
