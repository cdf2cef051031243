/*
 * Holds a section number in LiveData and derives a text label from it. A MediatorLiveData observes
 * section and applies a mapper that prefixes "Hello world from section: " to each new value.
 * setSection is the entry point that feeds values into this chain.
 */
package app.helpers;

import androidx.arch.core.util.Function;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

public class SectionViewModel extends ViewModel {
    public MutableLiveData<Integer> section;

    public SectionViewModel() {
        MutableLiveData<Integer> source = new MutableLiveData<>();
        this.section = source;
        final Function mapper = new Function() {
            @Override
            public Object apply(Object input) {
                return "Hello world from section: " + input;
            }
        };
        // maps the section number to a label through a mediator
        final MediatorLiveData mediator = new MediatorLiveData<>();
        Observer observer = new Observer() {
            @Override
            public void onChanged(Object input) {
                mediator.setValue(mapper.apply(input));
            }
        };
        // The mediator forwards changes only while it has an active observer. When it does,
        // setSection(3) produces "Hello world from section: 3".
        mediator.addSource(source, observer);
    }

    /**
     * The value is boxed as it is set on section.
     */
    public void setSection(int index) {
        // setValue asserts the main thread, so setSection may only be called from it.
        this.section.setValue(index);
    }
}
