// Stand-in for fzzy_config's ValidatedCondition: a setting's value.
package me.fzzyhmstrs.fzzy_config.validation.misc;

public class ValidatedCondition<T> {
    private final T value;

    public ValidatedCondition(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }
}
