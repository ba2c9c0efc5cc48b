// Stand-in for a Flutter plugin's holder of a reply value.
package values;

public class ValueHolder {
    public Object value;
}
