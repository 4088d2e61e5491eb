/*
 * Prompt form whose identity is its promptId and title only. Two forms with the same pair are
 * equal whatever their inputs or type, so a list or set treats them as the same entry.
 */
package com.drariro.aizzppt.network.bean.create;

import com.drariro.aizzppt.network.bean.ppt.CreaterInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * A writing prompt form: title, description, prompt id, its inputs and its category type.
 * Two infos are equal when they name the same prompt (collections are kept as JSON copies).
 */
public class CreateSortInfo implements Serializable {
    public String title;
    public String content;
    public String promptId;
    public List<CreaterInfo> creaters;
    public int type;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CreateSortInfo)) return false;
        CreateSortInfo that = (CreateSortInfo) o;
        return Objects.equals(promptId, that.promptId) && Objects.equals(title, that.title);
    }

    @Override
    public int hashCode() {
        return Objects.hash(promptId, title);
    }
}
