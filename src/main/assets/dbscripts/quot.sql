-- Seed rows for cupboard's Quotation table. The parser drops comment lines and stops at the
-- line holding only ";", so the INSERT below is run as one statement.
INSERT INTO Quotation (_id, Quote, Author, Origin, ShownCount) VALUES
(1, 'The only true wisdom is in knowing you know nothing.', 'Socrates', '', 0),
(2, 'Well begun is half done.', 'Aristotle', '', 0),
(3, 'Knowledge is power.', 'Francis Bacon', '', 0),
(4, 'The unexamined life is not worth living.', 'Socrates', '', 0),
(5, 'A journey of a thousand miles begins with a single step.', 'Lao Tzu', '', 0),
(6, 'Many hands make light work.', '', '', 0)
;
