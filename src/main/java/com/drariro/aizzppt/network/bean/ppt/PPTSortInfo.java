/*
 * Form description whose public fields are filled as parsed; creaters and example stay null when
 * the reply omits them.
 */
package com.drariro.aizzppt.network.bean.ppt;

import java.io.Serializable;
import java.util.List;

/**
 * A PPT prompt form: its title, the project type or period sent, its inputs and examples.
 */
public class PPTSortInfo implements Serializable {
    public String title;
    public String projectType;
    public String promptId;
    public String period;
    public List<CreaterInfo> creaters;
    public List<ExampleBean> example;
}
