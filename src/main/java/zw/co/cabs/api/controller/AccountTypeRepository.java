/*
 * Declares a name-existence check on top of springdoc's JavadocProvider interface.
 */
package zw.co.cabs.api.controller;

import org.springdoc.core.providers.JavadocProvider;

public interface AccountTypeRepository extends JavadocProvider {
    boolean existsByName(String name);
}
