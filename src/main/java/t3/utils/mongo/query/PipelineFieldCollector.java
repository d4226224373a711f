/*
 * Offers field-name completions for an aggregation pipeline by merging field keys from the sampled
 * source collection with keys parsed from stage documents. The pipeline supplier yields a Pair of
 * a filled-stage count and the stage list, and only the first count stages are read. An enabled
 * $group resets what came before it: stage documents before the last parsed $group are dropped,
 * and the collection sample is skipped. Each field appears twice, as a plain field-key under the
 * empty key and as a $-prefixed field-reference.
 */
package t3.utils.mongo.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.commons.math3.util.Pair;

import t3.eldanex.gui.aggregation.stage.PipelineStage;
import app.utils.CompletionProposal;
import app.utils.document.RootDocument;
import app.utils.document.DocumentNode;
import t3.utils.mongo.json.parser.DocumentParser;

public class PipelineFieldCollector extends CompletionCollector {

    private final Supplier databaseSupplier;
    private final Supplier collectionSupplier;
    private final Supplier pipelineSupplier;

    public PipelineFieldCollector(Supplier pipelineSupplier, Supplier databaseSupplier, Supplier collectionSupplier) {
        this.pipelineSupplier = pipelineSupplier;
        this.databaseSupplier = databaseSupplier;
        this.collectionSupplier = collectionSupplier;
    }

    @Override
    protected void resetAndPopulate(Map metadata, CompletionNode node, CompletionSettings settings, TokenState tokenState) {
        // The supplier is read twice here. Stage fields are merged in after any clear, so with a
        // $group the metadata holds only them; unlike populate, no $-prefixed references are
        // added.
        Map fields = toFieldKeyMap(collectStageDocuments((Pair)pipelineSupplier.get()));
        if (hasGroupStage((Pair)pipelineSupplier.get())) {
            metadata.clear();
        }
        mergeInto(metadata, fields);
    }

    @Override
    protected void populate(Map metadata, CompletionNode node, CompletionSettings settings, TokenState tokenState) {
        // Reading the supplier once keeps the group check and the stage documents on the same
        // Pair.
        Pair pair = (Pair)pipelineSupplier.get();
        boolean hasGroupStage = hasGroupStage(pair);
        if (!hasGroupStage) {
            // Without a $group the collection's sampled fields are merged first, so within each
            // key list they sit ahead of the stage fields.
            RootDocument sample = metadataSource().sampleCollectionDocument((String) databaseSupplier.get(), (String) collectionSupplier.get());
            Map fields = MetadataSourceBase.toMap(sample);
            Map pathFields = prefixReferences(fields);
            mergeInto(metadata, fields);
            mergeInto(metadata, pathFields);
        }

        List<RootDocument> documents = collectStageDocuments(pair);
        Map fields = toFieldKeyMap(documents);
        Map pathFields = prefixReferences(fields);
        mergeInto(metadata, fields);
        mergeInto(metadata, pathFields);
    }

    private static boolean hasGroupStage(Pair pair) {
        Integer count = (Integer)pair.getFirst();
        // A null or non-positive count means no filled stages, so there is no $group.
        if (count == null || count < 1) {
            return false;
        }

        return ((List<PipelineStage>)pair.getSecond()).subList(0, count).stream()
            .anyMatch(s -> "$group".equals(s.getOperator()) && s.isEnabled());
    }

    private static List collectStageDocuments(Pair pair) {
        List result = new ArrayList<>();
        // A null count is read as zero stages, giving an empty list.
        int filledCount = pair.getFirst() == null ? 0 : (Integer)pair.getFirst();
        List collection = (List)pair.getSecond();
        DocumentParser reader = new DocumentParser();
        for (int i = 0; i < filledCount; ++i) {
            PipelineStage stage = (PipelineStage) collection.get(i);
            // Disabled stages and $match stages contribute no fields.
            if (stage.isEnabled() && !("$match".equals(stage.getOperator()))) {
                try {
                    // getSecond of the parser's result is taken as the document; any exception,
                    // including a failed cast, drops just that stage.
                    RootDocument document = (RootDocument) reader.parse(stage.getStageDocument()).getSecond();
                    // Clearing before adding keeps the $group document itself: stages [$project A,
                    // $group G, $addFields B] give [G, B].
                    if ("$group".equals(stage.getOperator())) {
                        result.clear();
                    }
                    result.add(document);
                } catch (Exception e) {
                    // Stages that fail to parse are skipped.
                }
            }
        }
        return result;
    }

    private static Map toFieldKeyMap(List list) {
        // A HashSet merges names across documents and sorting gives alphabetical order; only
        // top-level children are read, so {a, b} and {b, c} give a, b, c.
        Set<String> names = new HashSet<>();
        for (RootDocument document : (List<RootDocument>)list) {
            ((List<DocumentNode>) document.getChildren()).forEach(x -> names.add(x.getName()));
        }
        // The single entry is keyed by the empty string, the key prefixReferences treats as the
        // top level; the singleton map cannot be modified.
        return Collections.singletonMap("", (List)names.stream().sorted().map(f -> new CompletionProposal(f, CompletionKinds.fieldKeyKind)).collect(Collectors.toList()));
    }

    private static void mergeInto(Map target, Map source) {
        for (Map.Entry entry : (Set<Map.Entry>)source.entrySet()) {
            String name = (String)entry.getKey();
            List fields = new ArrayList((Collection)entry.getValue());
            if (!target.containsKey(name)) {
                target.put(name, new ArrayList());
            }
            List items = (List)target.get(name);
            List merged = new ArrayList(fields.size() + items.size());
            merged.addAll(items);
            merged.addAll(fields);
            // distinct keeps first occurrences, so existing proposals stay ahead of new ones: [a,
            // b] merged with [b, c] gives [a, b, c] when equal proposals compare equal.
            target.put(name, (List<CompletionProposal>)merged.stream().distinct().collect(Collectors.toList()));
        }
    }

    private static Map prefixReferences(Map source) {
        Map result = new HashMap<>();
        for (Map.Entry entry : (Set<Map.Entry>)source.entrySet()) {
            String fieldName = (String)entry.getKey();
            List<CompletionProposal> fields = (List)entry.getValue();
            // Only the empty key's proposals are rewritten: a becomes $a with fieldReferenceKind,
            // keeping qualifier and detail. Any other key is itself prefixed with $ and keeps its
            // list.
            if (fieldName.equals("")) {
                List<CompletionProposal> collectedReferences = new ArrayList();
                for (CompletionProposal fieldDescriptor : fields) {
                    collectedReferences.add(new CompletionProposal(
                        "$" + fieldDescriptor.getName(),
                        CompletionKinds.fieldReferenceKind,
                        fieldDescriptor.getQualifier(),
                        fieldDescriptor.getDetail()
                    ));
                }
                result.put(fieldName, collectedReferences);
            } else {
                result.put("$" + fieldName, fields);
            }
        }
        return result;
    }
}
