package com.alipay.android.phone.discovery.o2o.mist;

import com.lorrezo.android.mist.api.Template;
import com.lorrezo.android.mist.storage.TemplateCacheUtil;

public class SEARCH_LIST
{
	// Template bytes, filled in chunks by the copy methods below. The chunks' bytes (and the
	// template's id) are not in this tree: each copies what it holds, nothing, so the list's row
	// templates come served, as SEARCH_LIST_ACTIVITY's do.
	private static final byte[] templateData = new byte[18402];

	private static final void copyChunk0()
	{
		System.arraycopy(new byte[]{}, 0, templateData, 0, 0);
	}

	private static final void copyChunk1()
	{
		System.arraycopy(new byte[]{}, 0, templateData, 8000, 0);
	}

	private static final void copyChunk2()
	{
		System.arraycopy(new byte[]{}, 0, templateData, 16000, 0);
	}

	public static final void init()
	{
		copyChunk0();
		copyChunk1();
		copyChunk2();
		Template template = new Template();
		template.id = "";
		template.version = "131";
		template.data = templateData;
		TemplateCacheUtil.put("", template, true);

	}
}
