/*
 * Serves as the base for every node in the table tree. A node's children are built by the
 * subclass's loadChildren, cached, and then filtered afresh on every getChildren call against the
 * context's current type and name filters. Because filtering happens on read, changing the filters
 * and refreshing the viewer re-filters without querying the database again. Loading runs inline
 * once all tables are prefetched, and otherwise on a WorkerThread so the caller does not wait on
 * metadata queries.
 */
package t3.utils.export.sqltables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

import app.utils.WorkerThread;
import t3.utils.gui.LazyTreeNode;
import t3.utils.matching.FuzzyMatcher;

abstract class FilteredTreeNode extends AbstractTableEntry {

    final ConnectionContext context;
    /**
     * Holds the unfiltered child list. It is created on the first getChildren call and never
     * reset, so a node loads its children at most once.
     */
    private CompletableFuture childrenFuture;

    FilteredTreeNode(ConnectionContext connectionContext) {
        context = connectionContext;
    }

    @Override
    public final CompletableFuture getChildren() {
        if (childrenFuture == null) {
            childrenFuture = new CompletableFuture();
            // The first node to ask finds the future incomplete and loads on a worker; that load
            // calls into TableLoader, which starts the prefetch.
            if (context.tableLoader.allTablesLoaded().getNow(false)) {
                try {
                    childrenFuture.complete(loadChildren(context.tableLoader));
                } catch (Exception e) {
                    childrenFuture.completeExceptionally(e);
                }
            } else {
                new WorkerThread(() -> {
                    try {
                        childrenFuture.complete(loadChildren(context.tableLoader));
                    } catch (Exception e) {
                        childrenFuture.completeExceptionally(e);
                    }
                }, ConnectionContext.class.getSimpleName() + " - fetch SQL tables").start();
            }
        }
        // thenApply returns a new future on each call, leaving the cached list untouched by
        // filtering.
        return childrenFuture.thenApply((Function<List, List>) list -> {
            // The type filter keeps type folders and tables whose type matches, while catalog,
            // schema and database nodes always pass.
            if (context.typeFilter != TableTypeFilter.ALL) {
                list = (List) list.stream().filter(node -> {
                    if (node instanceof ObjectTypeNode) {
                        return context.typeFilter.matchesFilter(((ObjectTypeNode) node).typeName);
                    }
                    if (node instanceof TableNode) {
                        return context.typeFilter.matchesFilter(((TableNode) node).table.getType());
                    }
                    return true;
                }).collect(Collectors.toList());
            }
            List<String> nameFilter = context.tableNameFilter;
            if (nameFilter == null) {
                nameFilter = Collections.EMPTY_LIST;
            }
            // Blank words are dropped, so empty text or text of only spaces disables the name
            // filter.
            nameFilter = nameFilter.stream().filter(StringUtils::isNotBlank).collect(Collectors.toList());
            if (nameFilter.isEmpty()) {
                return list;
            }
            // A list holding type folders is filtered by emptiness rather than by name. Once
            // tables are prefetched, each folder's own filtered children are read; this is
            // synchronous because its load then runs inline. Folders left with no children are
            // hidden. Before the prefetch completes no folder is hidden, and a folder whose load
            // failed is kept.
            if (list.stream().anyMatch(node -> node instanceof ObjectTypeNode)) {
                List<LazyTreeNode> emptyFolders = new ArrayList<>();
                // once all tables are loaded, hide nodes whose children are all filtered out
                for (LazyTreeNode item : (List<LazyTreeNode>) list) {
                    if (context.tableLoader.allTablesLoaded().getNow(false)) {
                        List result = null;
                        try {
                            result = (List) item.getChildren().get();
                        } catch (InterruptedException | ExecutionException ex) {
                            continue;
                        }
                        if (result != null && !result.isEmpty()) {
                            continue;
                        }
                        emptyFolders.add(item);
                    }
                }
                return (List) list.stream().filter(node -> {
                    if (node instanceof ObjectTypeNode) {
                        return !emptyFolders.contains(node);
                    }
                    return true;
                }).collect(Collectors.toList());
            } else {
                // Otherwise table names are fuzzily matched against the filter words, and only
                // matched tables survive. Non-table nodes such as catalogs and schemas produce an
                // empty match set but are never removed.
                List<TableNode> tables = (List<TableNode>) list.stream().filter(TableNode.class::isInstance).map(TableNode.class::cast).collect(Collectors.toList());
                Map<TableNode, String> candidates = new HashMap<>();
                for (TableNode node : tables) {
                    candidates.put(node, node.table.getName());
                }
                FuzzyMatcher fuzzy = new FuzzyMatcher();
                fuzzy.setCandidates(candidates.entrySet());
                Set<TableNode> matches = new HashSet<>(fuzzy.match(nameFilter));
                return (List) list.stream().filter(node -> {
                    if (node instanceof TableNode) {
                        return matches.contains(node);
                    }
                    return true;
                }).collect(Collectors.toList());
            }
        });
    }

    protected abstract List loadChildren(TableLoader tableLoader);

    @Override
    public boolean hasChildren() {
        if (childrenFuture != null && childrenFuture.isDone()) {
            try {
                return !((List) childrenFuture.get()).isEmpty();
            } catch (InterruptedException | ExecutionException e) {
                return false;
            }
        }
        return true;
    }
}
