package t3.utils.gui.preferences.category;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * The settings categories as a tree, with the search keys registered for each node.
 */
public class CategoryTree {

    private final Set<CategoryNode> roots;
    private final Map<CategoryNode, Set<String>> keys = new HashMap<>();

    public CategoryTree(Set<CategoryNode> roots) {
        this.roots = roots;
    }

    public Set<CategoryNode> getRoots() {
        return roots;
    }

    public void register(CategoryNode node, String key) {
        keys.computeIfAbsent(node, n -> new HashSet<>()).add(key);
    }

    /** True when the lower-case query is empty or found in a key or page text of the node or a descendant. */
    public boolean matches(CategoryNode node, String query) {
        return query.isEmpty()
                || keys.getOrDefault(node, Set.of()).stream().anyMatch(key -> key.contains(query))
                || node.getPage().matches(query)
                || node.getChildren().stream().anyMatch(child -> matches(child, query));
    }

    public Optional<CategoryNode> find(NamedCategory category) {
        return getAllNodes().stream()
                .filter(node -> node.getName().equals(category.getCategoryName()))
                .findFirst();
    }

    /** Every node, each before its children. */
    public List<CategoryNode> getAllNodes() {
        List<CategoryNode> nodes = new ArrayList<>();
        roots.forEach(root -> collect(root, nodes));
        return nodes;
    }

    private static void collect(CategoryNode node, List<CategoryNode> nodes) {
        nodes.add(node);
        node.getChildren().forEach(child -> collect(child, nodes));
    }
}
