package pl.brilafen.HTTPApi.servlets.validators;

import java.lang.reflect.Field;

import pl.brilafen.HTTPApi.servlets.util.Util;

/**
 * A required field (@Basic(optional = false)) must come with a value that is not blank. Optional
 * fields are always valid.
 */
public class ValidatorNotEmpty {

    private Field field;
    private String value;

    public ValidatorNotEmpty(Field field, String value) {
        this.field = field;
        this.value = value;
    }

    public boolean isValid() {
        if (Util.isOptional(field)) {
            return true;
        }
        return value != null && !value.trim().equals("");
    }

    public Field getField() {
        return field;
    }
}
