package app.utils;

import app.utils.document.DocumentNode;

/**
 * An operation applied to a node of a document tree.
 */
@FunctionalInterface
public interface ElementVisitor {

    Object visit(DocumentNode node);
}
