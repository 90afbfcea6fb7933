/*
 * Keeps a list of commands waiting to be sent and stores it as one object in a DiskLruCacheService
 * under the fixed key pair "pending_cmds". load restores the list or starts an empty one, addCmd
 * appends, getPendingCmds picks out the sendable entries, and save writes the whole object back.
 */
package com.alipay.mobile.group.proguard.community;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.group.util.DiskLruCacheService;
import com.alipay.mobile.group.util.GroupUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 保存待发送命令
 *
 */
public class PendingCmds {

    public List<Cmd2> cmds = new LinkedList<Cmd2>();

    protected PendingCmds() {
    }
    
    /** 从磁盘加载 */
    public static PendingCmds load(DiskLruCacheService cacheService) {
    	GroupUtil.requireNonNullParams(cacheService);
    	PendingCmds pendingCmds = null;
    	
    	// Any read or deserialization error is logged and treated like a missing entry, so the
    	// caller gets an empty instance.
    	try {
    		pendingCmds = cacheService.getObject(
    				"pending_cmds", "pending_cmds", PendingCmds.class);
		} catch (Throwable e) {
			LogCatLog.e("PendingCmds", e);
		}
		
		return pendingCmds == null? new PendingCmds() : pendingCmds;
    }

    /** 获取待发送的命令 */
    public final List<Cmd2> getPendingCmds() {
        List<Cmd2> pendingCmds = new ArrayList<Cmd2>();
        for (Cmd2 cmd : cmds) {
            // Keeps only types 0 and 1 and skips null entries: for type 3, 3 & 1 is 1, not 3, so
            // that command is left out.
            if (cmd != null && (cmd.type & 1) == cmd.type) {
                pendingCmds.add(cmd);
            }
        }
        return pendingCmds;
    }

    /** 添加指令 */
	public final void addCmd(Cmd2 cmd) {
		GroupUtil.requireNonNullParams(cmd);
		cmds.add(cmd);
	}
	
	/** 保存到磁盘 */
	public final void save(DiskLruCacheService cacheService) {
    	GroupUtil.requireNonNullParams(cacheService);
    	cacheService.putObject("pending_cmds", "pending_cmds", PendingCmds.class, this);
	}
}
