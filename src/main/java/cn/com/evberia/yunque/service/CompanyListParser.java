package cn.com.evberia.yunque.service;

import java.util.List;

/**
 * 公司与部门列表解析
 */
public final class CompanyListParser
{
    public CompanyListParser() {
    }

    /**
     * Returns null for null input or any parser, SAX or IO failure.
     */
    public final List parseCompanies(String s) {
        RelationHandler handler = new RelationHandler(this);
        return PersonListParser.parse(s, handler) ? handler.getRelations() : null;
    }
}
