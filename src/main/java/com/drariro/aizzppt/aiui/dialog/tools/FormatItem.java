/*
 * Each create call builds a new list in display order, and the ids skip numbers, so they are not
 * positions: the fifth entry, PPT to PDF, has id 5, while the eighth, Word to PDF, has id 10.
 */
package com.drariro.aizzppt.aiui.dialog.tools;

import com.drariro.aizzppt.R;
import com.drariro.aizzppt.network.bean.TextBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversion kinds FormatConversionDialog offers: those FormatConversionActivity converts, one
 * icon each. Each item's id is the kind that FormatConversionActivity reads from its "key" extra.
 */
public class FormatItem {
    private final List<TextBean> list = new ArrayList<>();

    public static FormatItem create() {
        FormatItem item = new FormatItem();
        item.list.add(new TextBean(0, "PDF转Excel", R.mipmap.ic_format_conversion_000));
        item.list.add(new TextBean(1, "PDF转PPT", R.mipmap.ic_format_conversion_pdf2ppt));
        item.list.add(new TextBean(2, "PDF转图片", R.mipmap.ic_format_conversion_001));
        item.list.add(new TextBean(3, "PDF转Word", R.mipmap.ic_format_conversion_002));
        item.list.add(new TextBean(5, "PPT转PDF", R.mipmap.ic_format_conversion_003));
        item.list.add(new TextBean(6, "PPT转图片", R.mipmap.ic_format_conversion_004));
        item.list.add(new TextBean(7, "图片转PDF", R.mipmap.ic_format_conversion_005));
        item.list.add(new TextBean(10, "Word转PDF", R.mipmap.ic_format_conversion_006));
        return item;
    }

    /**
     * Returns the field itself, so a caller that changes the list changes this item.
     */
    public List<TextBean> getList() {
        return list;
    }
}
