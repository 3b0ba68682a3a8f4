/*
 * Cupboard query access to stored quotations, with one reusable query that puts the least-shown
 * quotations first. The query builder is made once in the constructor and shared by every caller
 * of getFreshnessOrderingQuery.
 */
package org.fenrevio.quot.datasource;

import nl.qbusict.cupboard.DatabaseCompartment;

import org.fenrevio.quot.infrastructure.bases.BaseApplication;
import org.fenrevio.quot.infrastructure.bases.BaseQuery;
import org.fenrevio.quot.models.Quotation;

public class QuotationQuery extends BaseQuery<Quotation> {

    private final DatabaseCompartment.QueryBuilder<Quotation> freshnessOrderingQuery;

    public QuotationQuery(BaseApplication application){
        this(application, Quotation.class);
    }

    private QuotationQuery(BaseApplication application, Class<Quotation> clazz) {
        super(application, clazz);
        freshnessOrderingQuery = quotationsOrderedByFreshnessQuery();
    }

    public DatabaseCompartment.QueryBuilder<Quotation> getFreshnessOrderingQuery() {
        return freshnessOrderingQuery;
    }

    // Least shown quotations first, ties broken randomly
    private DatabaseCompartment.QueryBuilder<Quotation> quotationsOrderedByFreshnessQuery() {
        // Each cursor taken from this builder re-runs the ordering, so RANDOM() shuffles ties
        // again every time. With counts 0, 0 and 2, the two zero-count rows come first in either
        // order.
        return queryBuilder.orderBy("ShownCount ASC, RANDOM()");
    }
}
