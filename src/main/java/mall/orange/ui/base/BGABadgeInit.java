/*
 * Declares a public class with no fields, constructors or methods.
 */
package mall.orange.ui.base;

public class BGABadgeInit {
}
