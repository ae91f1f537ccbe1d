package com.dradenix.dynamic;

/**
 * 动态库按 CPU 架构区分下载包
 */
public enum CPUArch {
	x86,
	ARM64,
	ARMv7,
	ARM
}
