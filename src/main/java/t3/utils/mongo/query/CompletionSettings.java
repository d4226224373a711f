package t3.utils.mongo.query;

/** Options of one completion request, handed to every collector. */
public class CompletionSettings {
}
