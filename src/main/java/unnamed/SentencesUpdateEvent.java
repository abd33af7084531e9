package unnamed;

/** Posted when a sentence of the dubbing got a new score, so the content screen reloads. */
public class SentencesUpdateEvent {
}
