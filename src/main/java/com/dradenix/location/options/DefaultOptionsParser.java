/*
 * Identity IOptionsParser: the options object passed in is returned as is, null included.
 */
package com.dradenix.location.options;

/**
 * 直接使用 MJLocationOptions 的定位源使用，原样返回
 */
public class DefaultOptionsParser implements IOptionsParser<MJLocationOptions> {

    @Override
    public MJLocationOptions parseOptions(MJLocationOptions options) {
        return options;
    }

}
