package app.helpers;

public class SectionViewModel extends b.o.a0 {
    public b.o.q<Integer> section;

    public SectionViewModel() {
        b.o.q<Integer> source = new b.o.q<>();
        this.section = source;
        b.c.a.c.a_2 mapper = new b.c.a.c.a_2() {
            @Override
            public Object apply(Object input) {
                // Section 2 gives "Hello world from section: 2".
                return "Hello world from section: " + (Integer) input;
            }
        };
        // maps the section number to a label through a mediator
        b.o.o mediator = new b.o.o<>();
        b.o.z observer = new b.o.z(mediator, mapper);
        b.o.o.a_2 sourceEntry = new b.o.o.a_2<>(source, observer);
        b.o.o.a_2 existing = (b.o.o.a_2) mediator.k.i(source, sourceEntry);
        // A source may be registered again only with the same observer. A different observer is
        // rejected.
        if (existing != null && existing.b != observer) {
            throw new IllegalArgumentException("This source was already added with the different observer");
        }
        if (existing == null && mediator.c_4 > 0) {
            sourceEntry.b();
        }
    }

    /**
     * The value is boxed before it is posted to section.
     */
    public void setSection(int index) {
        this.section.g(Integer.valueOf(index));
    }
}
