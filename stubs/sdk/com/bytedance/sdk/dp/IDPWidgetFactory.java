// Stand-in for the short-video content SDK (com.bytedance.sdk.dp), which no registry serves.
package com.bytedance.sdk.dp;

public interface IDPWidgetFactory {
    IDPWidget createDraw(DPWidgetDrawParams params);
}
