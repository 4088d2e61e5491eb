/*
 * Supplies fixed display data from one process-wide instance: a static map from string ids to
 * mipmap icon resources, a list of eight type entries and a list of three sample document entries.
 * Each collection starts empty and is filled by the first getter call that finds it empty. Every
 * later call returns that same object, so callers share it and can change it. getIconMap is
 * static, while the two list getters need getInstance.
 */
package create;

import com.drariro.aizzppt.R;
import com.drariro.aizzppt.network.bean.TextBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CreateDataManager {
    public static String TAG = "CreateDataManager";
    /**
     * volatile, so a thread that sees a non-null value in the unlocked check also sees a fully
     * constructed object.
     */
    private static volatile CreateDataManager instance;
    /**
     * Public and static, so it can be read without calling getIconMap, but it holds no entries
     * until getIconMap has run once.
     */
    public static HashMap<String, Integer> iconMap = new HashMap<>();
    /**
     * Both lists belong to the singleton and stay empty until their getters fill them.
     */
    private List<TextBean> typeList = new ArrayList<>();
    private List<TextBean> docList = new ArrayList<>();

    /**
     * Private, so getInstance is the only way to obtain an object.
     */
    private CreateDataManager() {
    }

    public static CreateDataManager getInstance() {
        // This first check lets calls skip the lock once the instance exists.
        if (instance == null) {
            synchronized (CreateDataManager.class) {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and taking the lock.
                if (instance == null) {
                    instance = new CreateDataManager();
                }
            }
        }
        return instance;
    }


    // Lazily fills the id -> icon resource mapping on first use.
    public static HashMap<String, Integer> getIconMap() {
        // The table is filled only while the map is empty. A key outside it makes get return null,
        // for example get("187") gives R.mipmap.creater_office_187 but get("999") gives null.
        if (iconMap.size() == 0) {
            iconMap.put("187", R.mipmap.creater_office_187);
            iconMap.put("188", R.mipmap.creater_office_188);
            iconMap.put("189", R.mipmap.creater_office_189);
            iconMap.put("11362", R.mipmap.creater_office_11362);
            iconMap.put("191", R.mipmap.creater_office_191);
            iconMap.put("161", R.mipmap.creater_office_161);
            iconMap.put("192", R.mipmap.creater_office_192);
            iconMap.put("194", R.mipmap.creater_office_194);
            iconMap.put("195", R.mipmap.creater_office_195);
            iconMap.put("157", R.mipmap.creater_office_157);
            iconMap.put("165", R.mipmap.creater_office_165);
            iconMap.put("300", R.mipmap.creater_office_300);
            iconMap.put("167", R.mipmap.creater_office_167);
            iconMap.put("168", R.mipmap.creater_office_168);
            iconMap.put("169", R.mipmap.creater_office_169);
            iconMap.put("170", R.mipmap.creater_office_170);
            iconMap.put("171", R.mipmap.creater_office_171);
            iconMap.put("120", R.mipmap.creater_office_120);
            iconMap.put("172", R.mipmap.creater_office_172);
            iconMap.put("154", R.mipmap.creater_office_154);
            iconMap.put("124", R.mipmap.creater_office_124);
            iconMap.put("156", R.mipmap.creater_office_156);
            iconMap.put("160", R.mipmap.creater_office_160);


            // Entries are grouped by the prefix in the resource name, and each key equals the
            // numeric suffix of its resource, as in "101" for creater_work_101.
            iconMap.put("11010", R.mipmap.creater_work_11010);
            iconMap.put("101", R.mipmap.creater_work_101);
            iconMap.put("153", R.mipmap.creater_work_153);
            iconMap.put("163", R.mipmap.creater_work_163);
            iconMap.put("11018", R.mipmap.creater_work_11018);
            iconMap.put("123", R.mipmap.creater_work_123);
            iconMap.put("176", R.mipmap.creater_work_176);
            iconMap.put("11043", R.mipmap.creater_work_11043);
            iconMap.put("11405", R.mipmap.creater_work_11405);
            iconMap.put("181", R.mipmap.creater_work_181);


            iconMap.put("88", R.mipmap.creater_media_88);
            iconMap.put("11005", R.mipmap.creater_media_11005);
            iconMap.put("11023", R.mipmap.creater_media_11023);
            iconMap.put("11020", R.mipmap.creater_media_11020);
            iconMap.put("122", R.mipmap.creater_media_122);
            iconMap.put("11025", R.mipmap.creater_media_11025);
            iconMap.put("11026", R.mipmap.creater_media_11026);
            iconMap.put("11027", R.mipmap.creater_media_11027);
            iconMap.put("76", R.mipmap.creater_media_76);
            iconMap.put("107", R.mipmap.creater_media_107);


            iconMap.put("63", R.mipmap.creater_video_63);
            iconMap.put("61", R.mipmap.creater_video_61);
            iconMap.put("59", R.mipmap.creater_video_59);
            iconMap.put("58", R.mipmap.creater_video_58);
            iconMap.put("66", R.mipmap.creater_video_66);
            iconMap.put("60", R.mipmap.creater_video_60);
            iconMap.put("65", R.mipmap.creater_video_65);


            iconMap.put("4", R.mipmap.creater_doc_4);
            iconMap.put("11262", R.mipmap.creater_doc_11262);
            iconMap.put("5", R.mipmap.creater_doc_5);
            iconMap.put("152", R.mipmap.creater_doc_152);
            iconMap.put("11259", R.mipmap.creater_doc_11259);
            iconMap.put("185", R.mipmap.creater_doc_185);
            iconMap.put("11350", R.mipmap.creater_doc_11350);
            iconMap.put("11258", R.mipmap.creater_doc_11258);
            iconMap.put("11351", R.mipmap.creater_doc_11351);
            iconMap.put("11355", R.mipmap.creater_doc_11355);
            iconMap.put("11352", R.mipmap.creater_doc_11352);
            iconMap.put("11356", R.mipmap.creater_doc_11356);
            iconMap.put("11353", R.mipmap.creater_doc_11353);
            iconMap.put("11357", R.mipmap.creater_doc_11357);
            iconMap.put("11354", R.mipmap.creater_doc_11354);
            iconMap.put("175", R.mipmap.creater_doc_175);


            iconMap.put("11346", R.mipmap.creater_write_11346);
            iconMap.put("11347", R.mipmap.creater_write_11347);
            iconMap.put("142", R.mipmap.creater_write_142);
            iconMap.put("73", R.mipmap.creater_write_73);


            iconMap.put("11300", R.mipmap.creater_novel_11300);
            iconMap.put("11299", R.mipmap.creater_novel_11299);
            iconMap.put("11298", R.mipmap.creater_novel_11298);
            iconMap.put("11296", R.mipmap.creater_novel_11296);


            iconMap.put("11060", R.mipmap.creater_poetry_11060);
            iconMap.put("77", R.mipmap.creater_poetry_77);
            iconMap.put("11252", R.mipmap.creater_poetry_11252);
            iconMap.put("11404", R.mipmap.creater_poetry_11404);
        }

        // The static map itself is returned, not a copy, so a change made by one caller is seen by
        // all.
        return iconMap;
    }

    public List<TextBean> getTypeList() {
        // The empty check stops repeated calls from appending duplicates; if a caller clears the
        // list, the next call fills it again.
        if (typeList.isEmpty()) {
            // Ids 0 to 7 follow list order, so get(i) holds id i unless a caller reorders or
            // removes entries.
            typeList.add(new TextBean(0, "办公类", R.mipmap.ic_create_type_00));
            typeList.add(new TextBean(1, "职场类", R.mipmap.ic_create_type_01));
            typeList.add(new TextBean(2, "新媒体", R.mipmap.ic_create_type_02));
            typeList.add(new TextBean(3, "短视频", R.mipmap.ic_create_type_03));
            typeList.add(new TextBean(4, "公文类", R.mipmap.ic_create_type_04));
            typeList.add(new TextBean(5, "作文类", R.mipmap.ic_create_type_05));
            typeList.add(new TextBean(6, "小说类", R.mipmap.ic_create_type_06));
            typeList.add(new TextBean(7, "诗歌词赋", R.mipmap.ic_create_type_07));
        }
        // Returns the singleton's own list rather than a copy.
        return typeList;
    }

    public List<TextBean> getDocList() {
        // Same fill-once-while-empty rule as getTypeList.
        if (docList.isEmpty()) {
            // Uses the four-argument TextBean constructor: an id from 0 to 2, two strings, and a
            // numeric string that is "1000" or "2000" here.
            docList.add(new TextBean(0, "公文写作", "整理一下申报社会治安综合治理先进集体的实际材料", "1000"));
            docList.add(new TextBean(1, "演讲方案", "写一篇领导在全市安全生产例会上的演讲方案稿", "2000"));
            docList.add(new TextBean(2, "工作汇报", "关于我市优化营商环境的工作汇报", "1000"));
        }
        // Returns the singleton's own list, shared by every caller.
        return docList;
    }


}
