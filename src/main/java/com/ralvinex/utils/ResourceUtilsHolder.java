package com.ralvinex.utils;

final class ResourceUtilsHolder {
	 static ResourceUtils instance = new ResourceUtils((byte) 0);
}
