package com.dradenix.dynamic;

public enum DynamicLoadType {
	FFMPEG,//libijkffmpeg.so
	CITY_DB,//mojicity13_big.db
	IJKPLAYER,//libijkplayer.so
	IJKSDL,//libijksdl.so
	ERROR,
}
