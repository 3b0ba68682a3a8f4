package org.fenrevio.quot.models;

public class Quotation {

    public static final String ID = "_id";
    public Long _id;
    public String Quote;
    public String Author;
    public String Origin;
    public Long ShownCount;

    public Quotation() {
    }

    public Quotation(String quote, String author, String origin, Long shownCount) {

        Quote = quote;
        Author = author;
        Origin = origin;
        ShownCount = shownCount;
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends only on _id. Two quotations with the same id are equal even if their
        // quote, author or origin differ; an unsaved one (null _id) equals only itself.
        return o != null && o instanceof Quotation && equals((Quotation)o);
    }

    private boolean equals(Quotation o)
    {
        return _id != null ? _id.equals(o._id) : this == o;
    }
}
