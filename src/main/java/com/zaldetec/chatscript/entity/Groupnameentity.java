/*
 * A mutable wrapper around one string list; list stays null until setList is called.
 */
package com.zaldetec.chatscript.entity;

import java.util.List;

/**
 * 一组字符串，搜索历史以它的 JSON 存在 SharedUtil 里。
 */
public class Groupnameentity {
    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
