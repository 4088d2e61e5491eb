package com.drariro.aizzppt.network.bean.create;

/**
 * A streamed writing result, as the result list's favourite and regenerate actions name it.
 */
public class StreamInfo {
}
