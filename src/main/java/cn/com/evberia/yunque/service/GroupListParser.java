package cn.com.evberia.yunque.service;

import java.util.List;

/**
 * 组列表解析
 */
public final class GroupListParser
{
    public GroupListParser() {
    }

    /**
     * Returns null for null input or any parser, SAX or IO failure.
     */
    public final List parseGroups(String s) {
        GroupXmlHandler handler = new GroupXmlHandler(this);
        return PersonListParser.parse(s, handler) ? handler.getGroups() : null;
    }

    public final List parse(String s) {
        return parseGroups(s);
    }
}
