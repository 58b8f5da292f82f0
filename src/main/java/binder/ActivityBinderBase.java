package binder;

/** Base type of the view classes that BinaryXmlUtils.viewClass may name. */
public class ActivityBinderBase {
}
