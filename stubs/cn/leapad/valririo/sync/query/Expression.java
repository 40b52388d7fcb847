/*
 * Stand-in for the sync SDK's query Expression (vendor sync library, not served): a field and the
 * value assigned to it.
 */
package cn.leapad.valririo.sync.query;

public class Expression {
    private final Field field;
    private final Object parameter;

    public Expression(String fieldName, Object parameter) {
        this.field = new Field(fieldName);
        this.parameter = parameter;
    }

    public Field getField() {
        return field;
    }

    public Object getParameter() {
        return parameter;
    }

    public static class Field {
        private final String name;

        Field(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
